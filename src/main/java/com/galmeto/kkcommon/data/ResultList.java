/*
 * Serializable page of results: paging fields (page, pageSize, total, hasMore), a rank, a message
 * and the ListItem entries.
 */
package com.galmeto.kkcommon.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList implements Serializable {
    private static final long serialVersionUID = 8482023158694636747L;
    public boolean hasMore;
    public int rank;
    public String message;
    public int total;
    public int page;
    public int pageSize;
    /**
     * Starts as an empty list, so a new ResultList never has null items.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
}
