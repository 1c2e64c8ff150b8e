/*
 * Feeds WeekGiftTopThreeRankingParser one weekly gift reply and one error reply, then reads what
 * parse left behind through getTotalCount and getGiftRanks.
 */
package com.galmeto.meshow.room.sns.httpparser;

import static org.junit.Assert.assertEquals;

import com.galmeto.kkcommon.struct.GiftRecord;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.struct.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A weekly gift star entry lists its anchors, tagged as anchors, before its users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RankListParseTest {

	@Test
	public void anchorsComeFirstAndAreTagged() {
		WeekGiftTopThreeRankingParser parser = new WeekGiftTopThreeRankingParser();
		// The reply lists its user before its anchor, so the order asserted below comes from the
		// parser and not from the input.
		int rc = parser.parse("{\"TagCode\":\"0\",\"totalCount\":1,\"rankList\":[{\"giftId\":7,\"giftName\":\"Kiss\","
				+ "\"userRankList\":[{\"userId\":5,\"nickname\":\"Fan\",\"contribution\":9}],"
				+ "\"actorRankList\":[{\"userId\":3,\"nickname\":\"Star\",\"contribution\":4}]}]}");
		assertEquals(0, rc);
		assertEquals(1, parser.getTotalCount());
		MediaInfo gift = parser.getGiftRanks().get(0);
		assertEquals("Kiss", gift.giftName);
		List<GiftRecord> records = gift.rankList;
		assertEquals(2, records.size());
		// roomName carries each entry's nickname; actorTag is 1 for the entry from actorRankList
		// and 0 for the one from userRankList.
		assertEquals("Star", records.get(0).roomName);
		assertEquals(1, records.get(0).actorTag);
		assertEquals(4, records.get(0).contribution);
		assertEquals("Fan", records.get(1).roomName);
		assertEquals(0, records.get(1).actorTag);
		// an error answer gives its code and no gifts
		WeekGiftTopThreeRankingParser failed = new WeekGiftTopThreeRankingParser();
		// TagCode arrives as the string "30001", yet parse returns it as the int 30001, and
		// getGiftRanks is then an empty list, not null, since size() is called on it.
		assertEquals(30001, failed.parse("{\"TagCode\":\"30001\"}"));
		assertEquals(0, failed.getGiftRanks().size());
	}
}
