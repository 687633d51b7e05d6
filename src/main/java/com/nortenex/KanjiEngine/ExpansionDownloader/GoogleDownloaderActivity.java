package com.nortenex.KanjiEngine.ExpansionDownloader;

import android.app.Activity;

public class GoogleDownloaderActivity extends Activity {
}
