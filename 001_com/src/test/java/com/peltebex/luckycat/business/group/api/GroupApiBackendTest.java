/*
 * Signs in through AppCalls, creates a group with GroupApi under a random name, then searches for
 * that name with GroupMiscApi and expects exactly one hit with that name. AppCalls.into builds a
 * callback that stores the call's outcome in an AtomicReference, and await blocks until it is set.
 * The instanceof checks tell a success result apart from any other stored value, and the assertion
 * message prints what came back.
 */
package com.peltebex.luckycat.business.group.api;

import com.peltebex.luckycat.HostRunner;
import static backend.AppCalls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerGroupSearchInfo;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A group made through the app's GroupApi is found by the app's search on the backend stand-in.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GroupApiBackendTest {

    @Test
    public void aCreatedGroupIsFoundBySearch() throws Exception {
        AppCalls.signIn();
        // An 8-character UUID prefix keeps the name unique across runs, which the single-result
        // check below depends on.
        String name = "walkers-" + UUID.randomUUID().toString().substring(0, 8);
        AtomicReference<Object> created = new AtomicReference<>();
        // The arguments after the tag and the name are the avatar, a target of 6000 and
        // verification "1".
        GroupApi.getInstance().createGroup(this, name, "a.png", "6000", "1",
                AppCalls.<ServerStateAndMsg, StateAndMsg>into(created));
        Object state = await(created);
        assertTrue(String.valueOf(state), state instanceof StateAndMsg);

        AtomicReference<Object> found = new AtomicReference<>();
        // The search asks for page 1 of "group_type_hot" with the group name as the keyword.
        GroupMiscApi.getInstance().searchGroups(this, "group_type_hot", 1, name,
                AppCalls.<ServerGroupSearchInfo, ArrayList<GroupInfo>>into(found));
        Object groups = await(found);
        assertTrue(String.valueOf(groups), groups instanceof ArrayList);
        assertEquals(1, ((ArrayList<?>) groups).size());
        assertEquals(name, ((GroupInfo) ((ArrayList<?>) groups).get(0)).getGroupName());
    }
}
