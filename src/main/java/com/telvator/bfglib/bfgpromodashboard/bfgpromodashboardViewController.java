package com.telvator.bfglib.bfgpromodashboard;

import com.telvator.bfglib.bfgActivity;

public class bfgpromodashboardViewController extends bfgActivity {
}
