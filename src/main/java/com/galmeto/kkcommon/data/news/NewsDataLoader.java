/*
 * Only a holder for DataUpdateListener, an interface with no methods.
 */
package com.galmeto.kkcommon.data.news;

public class NewsDataLoader {
    public interface DataUpdateListener {
    }
}
