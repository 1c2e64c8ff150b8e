/*
 * Caches decoded GIF frames in two levels. The outer map is keyed by an asset folder name and the
 * inner map by an emoticon code. A process-wide instance lets spans reuse frames. EmoticonSpan
 * reads the "emo" folder's entry, and entries are created the first time a folder is asked for.
 */
package com.galmeto.kkcommon.room.chat;

import com.galmeto.kkcommon.room.gif.GifFrame;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EmoCacheManager {

    private static EmoCacheManager instance;
    private ConcurrentHashMap<String,EmoListCache> cache = new ConcurrentHashMap<>();

    /**
     * Lazily creates the shared instance, checking again inside the class lock.
     */
    public static EmoCacheManager getInstance()
    {
        if(instance == null){
            synchronized (EmoCacheManager.class){
                if (instance == null)
                    instance = new EmoCacheManager();
            }
        }
        return instance;
    }

    public EmoListCache getEntry(String name){

        EmoListCache cache = this.cache.get(name);
        // A missing folder entry is created and stored, so callers never get null back.
        if (cache == null){
            cache = new EmoListCache();
            this.cache.put(name,cache);
        }

        return cache;
    }

    public void removeEntry(String name){
        cache.remove(name);
    }

    /**
     * Maps an emoticon code to its frame list. A code that is not cached yields null.
     */
    public static class EmoListCache{
        private ConcurrentHashMap<String,List<GifFrame>> map = new ConcurrentHashMap<>();

        public synchronized void putList(String name, List<GifFrame> bitmapHolders){
            map.put(name,bitmapHolders);
        }

        public synchronized List<GifFrame> getList(String name){
            return map.get(name);
        }
        public void clear(){
            map.clear();
        }
    }

}
