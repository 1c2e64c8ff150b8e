/*
 * Keeps four long timestamps: dynamicTime, praiseTime, systemTime and newsTime. They can be
 * written and read by a numeric type code, set or cleared together, and saved to and loaded from a
 * JSON string. Type codes 3, 9, 4 and 6 select the four fields in that order. Any other code
 * changes nothing on write and reads as 0.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

import org.json.JSONObject;

public class TimeStamps implements Serializable {
    
    public long  dynamicTime = 0;
    public long  praiseTime = 0;
    public long  systemTime = 0;
    public long  newsTime = 0;

    public TimeStamps(){
        this.dynamicTime = 0;
        this.praiseTime = 0;
        this.systemTime = 0;
        this.newsTime = 0;
    }

    public void setAllTimes(long time){
        this.dynamicTime = time;
        this.praiseTime = time;
        this.systemTime = time;
        this.newsTime = time;
    }


    // type 对应网络接口参数
    public void setTimeByType(long time, int type){
        // An unknown type leaves every field unchanged and gives the caller no sign that nothing
        // was written.
        switch (type){
            case 3:
                this.dynamicTime = time;
                break;
            case 9:
                this.praiseTime = time;
                break;
            case 4:
                this.systemTime = time;
                break;
            case 6:
                this.newsTime = time;
                break;
        }
    }

    public long getTimeByType(int type) {
        switch (type){
            case 3:
                return this.dynamicTime;
            case 9:
                return this.praiseTime;
            case 4:
                return this.systemTime;
            case 6:
                return this.newsTime;
        }
        // An unknown type reads as 0, the same value as a field that was never set or was cleared.
        return 0;
    }

    public void clearTimes(){
        this.dynamicTime = 0;
        this.praiseTime = 0;
        this.systemTime = 0;
        this.newsTime = 0;
        
    }

    public String toJson(){
        JSONObject json = new JSONObject();
        try
        {
            json.put("dynamicTime", dynamicTime);
            json.put("praiseTime", praiseTime);
            json.put("systemTime", systemTime);
            json.put("newsTime", newsTime);
        }
        catch (Exception e){  }
        // The result always carries all four keys; a fresh instance, for example, gives each key
        // the value 0.
        return json.toString();
    }

    public void parseJson(String jsonStr){
        try
        {
            // Malformed input throws here, and the catch then leaves all four fields unchanged. A
            // valid object that lacks a key sets that field to 0, not back to its old value.
            JSONObject json = new JSONObject(jsonStr);
            dynamicTime = json.optLong("dynamicTime",0);
            praiseTime = json.optLong("praiseTime",0);
            systemTime = json.optLong("systemTime",0);
            newsTime = json.optLong("newsTime",0);
        }
        catch (Exception e) { }
    }

}
