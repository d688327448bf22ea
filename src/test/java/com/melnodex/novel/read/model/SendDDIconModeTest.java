/*
 * Checks SendDDIconMode against the test backend. Before any rule is loaded, no reward request
 * passes. Once TriggerRuleModel has fetched its rule, the rule's totals and group number are read
 * back, and the time windows open or close as times are recorded. The second test logs in and
 * shares a book twice. After each share it compares the balance held by UserInfoModel with the
 * ddcoin field of the server's stored user record.
 */
package com.melnodex.novel.read.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melnodex.novel.read.TestBackend;
import com.melnodex.novel.read.entity.TriggerRuleEntity;
import com.melnodex.novel.read.user.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The reward rule (fetched, RSA-decrypted with the shipped public key) and its gates, and a
 * reward changing the stored balance while a refusal does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDDIconModeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Clearing the singleton means no rule loaded by an earlier test is left over, so the
        // first assertion really sees "no rule".
        TriggerRuleModel.instance = null;
    }

    @Test
    public void ruleIsFetchedDecryptedAndGatesRewards() throws Exception {
        SendDDIconMode mode = SendDDIconMode.getInstance();
        assertFalse("no rule, no reward", mode.hascheckRequest());

        TriggerRuleModel.getInstance().loadDatas();
        // loadDatas answers asynchronously, so the test polls until the rule has been set rather
        // than reading it right away.
        TestBackend.await(() -> TriggerRuleModel.getInstance().getTriggerRule() != null);

        TriggerRuleEntity rule = TriggerRuleModel.getInstance().getTriggerRule();
        assertEquals(5, rule.getDayClickAdSendTotal());
        assertEquals(10, rule.getDayReadSendTotal());
        assertEquals("200300400", rule.qqGroupNum);
        assertEquals(3f, TriggerRuleModel.getInstance().getTriggerRuleNum(), 0f);
        // probability 100: every draw passes
        assertTrue(mode.hascheckRequest());
        // windows: open until a time is recorded, then closed for 6 h
        assertTrue(mode.hascheckAD());
        mode.saveADTimeStamp(System.currentTimeMillis());
        assertFalse(mode.hascheckAD());
        assertTrue(mode.hascheckRead());
        // A read time exactly 21600000 ms (6 h) in the past already counts as outside the window,
        // so the check passes again.
        mode.saveReadTimeStamp(System.currentTimeMillis() - 21600000L);
        assertTrue(mode.hascheckRead());
    }

    @Test
    public void shareRewardChangesBalanceAndRefusalDoesNot() throws Exception {
        // The balance is taken right after login and before any share, so both later sums are
        // relative to it.
        final int before = TestBackend.login("13800000002", "654321").getDdcoin();
        // The assertions below read this same record again after each share and expect the
        // server's change to show in it.
        JsonObject stored = server.user("13800000002");

        SendDDIconMode.getInstance().shareBook();
        TestBackend.await(() -> UserInfoModel.getInstance().getUserInfo().getDdcoin() != before);
        assertEquals(before + 20, UserInfoModel.getInstance().getUserInfo().getDdcoin());
        assertEquals(before + 20, stored.get("ddcoin").getAsInt());

        // a second share the same day is refused (501): the window starts, the balance stays
        SendDDIconMode.getInstance().shareBook();
        // The refused share cannot be seen through the balance, which stays put, so the test waits
        // for the share time stamp to become nonzero as the sign that the response arrived.
        TestBackend.await(() -> SendDDIconMode.getInstance().getShareTimeStamp() != 0);
        assertFalse(SendDDIconMode.getInstance().hascheckShare());
        assertEquals(before + 20, UserInfoModel.getInstance().getUserInfo().getDdcoin());
        assertEquals(before + 20, stored.get("ddcoin").getAsInt());
    }
}
