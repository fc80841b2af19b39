/*
 * Declares storing and listing prayer requests, adding replies, listing the replies for one
 * request id, and boolean checks for whether a reply id or a request id is present.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;

import java.util.List;

public interface PrayerDAO {

    void addRequest(ListPrayerRequestResponse requestResponse);

    List<ListPrayerRequestResponse> getRequest();

    //Reply
    void addReply(ListReply listReply);

    List<ListReply> getReply(int request_id);

    boolean checkReply(int reply_id);

    //Single request
    boolean checkSingleRequest(int request_id);
}
