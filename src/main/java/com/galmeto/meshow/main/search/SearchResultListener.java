/*
 * Callbacks that SearchResultPanel receives from SearchUserPresenter: relevant users, interest
 * users with the keyword they were found for, or an error text.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.kkcommon.base.Model;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public interface SearchResultListener extends Model {
    void onRelevantUsers(ArrayList<SearchInterestBean> users);
    void onError(String errDes);
    void onInterestUsers(ArrayList<SearchInterestBean> users, String keyword);

}
