/*
 * Callbacks that SearchDetailActivity receives from SearchInterestPresenter: a page of matching
 * users with a total, or an error text.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.base.Model;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public interface SearchDetailView extends Model {
    void onResult(ArrayList<SearchInterestBean> items, int totalPage);
    void onError(String errDes);
}
