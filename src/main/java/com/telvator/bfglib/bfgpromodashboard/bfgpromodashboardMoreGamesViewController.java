package com.telvator.bfglib.bfgpromodashboard;

public class bfgpromodashboardMoreGamesViewController extends bfgpromodashboardViewController {
}
