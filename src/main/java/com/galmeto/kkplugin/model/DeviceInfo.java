/*
 * Public holder of device and network details, with a toString that prints them as one bracketed,
 * comma-separated line.
 */
package com.galmeto.kkplugin.model;

public class DeviceInfo {
    public String imei;
    public String screenWidth;
    public String screenHeight;
    public String model;
    public String sdkVersion;
    public String release;
    public int ipVersion;
    public String ipSource;
    public String brand;

    @Override
    public String toString(){
        // brand is left out of the text, and null fields print as "null".
        String info = "DeviceInfo:[";
        info+="imei="+imei+",";
        info+="screenWidth="+screenWidth+",";
        info+="screenHeight="+screenHeight+",";
        info+="model="+model+",";
        info+="sdkVersion="+sdkVersion+",";
        info+="release="+release+",";
        info+="ipVersion="+ipVersion+",";
        info+="ipSource="+ipSource;
        info+="]";
        return info;
    }
}
