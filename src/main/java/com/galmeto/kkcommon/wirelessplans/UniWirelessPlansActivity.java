package com.galmeto.kkcommon.wirelessplans;

public class UniWirelessPlansActivity {
}
