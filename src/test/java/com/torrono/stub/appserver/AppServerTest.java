package com.torrono.stub.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.AddContentRequest;
import com.torrono.kalaok2.net.request.FavoritesAddRequest;
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.request.GetExpiredDateRequest;
import com.torrono.kalaok2.net.request.GetPlayListRequest;
import com.torrono.kalaok2.net.request.SearchSongMvByPinyinRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CheckWhiteListResponse;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.GetExpiredDateResponse;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.request.Request;
import com.torrono.libnetwork.response.Callback;
import com.torrono.androidframework.config.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own ApiClient posting to the app server stand-in, the way its jobs do
 * (newPostRequest(path).addObject(request).enqueue(ApiCallback)), with answers that follow from what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    private AppServer server;
    private String previousUserId;

    /** What a callback received: the data, or the code of an error. */
    private static class Answer<G> {
        boolean done;
        G data;
        int errorCode;
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer(new File("stubs/appserver")).start(0);
        ApiClient.init(server.getBaseUrl(), null);
        previousUserId = UserConfig.getUserId();
        UserConfig.setUserId2("tester");
    }

    @After
    public void tearDown() {
        UserConfig.setUserId2(previousUserId);
        server.stop();
    }

    /** Runs the main looper until the request's callback has run (the answer is posted to the main thread). */
    private static void await(Answer<?> answer) throws InterruptedException {
        for (int i = 0; i < 500 && !answer.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answer.done);
    }

    private static String codes(List<? extends Object> items) {
        List<String> codes = new ArrayList<>();
        for (Object item : items) {
            codes.add(item instanceof ContentBean ? ((ContentBean) item).getCode() : ((CollectionBean) item).getCode());
        }
        return String.join(",", codes);
    }

    private BaseListBean<ContentBean> searchByPinyin(String pinyin, int page, int size) throws InterruptedException {
        SearchSongMvByPinyinRequest request = new SearchSongMvByPinyinRequest();
        request.setPinyin(pinyin);
        request.setPageNumber(page);
        request.setPageSize(size);
        final Answer<BaseListBean<ContentBean>> answer = new Answer<>();
        ((PostRequest) ApiClient.post("blkg/content/search-by-pinyin").addObject(request)).enqueue(
                new ApiCallback<BaseListBean<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> data) {
                        answer.data = data;
                        answer.done = true;
                    }
                });
        await(answer);
        return answer.data;
    }

    @Test
    public void pinyinSearchFiltersTheCatalogueAndPagesIt() throws Exception {
        BaseListBean<ContentBean> first = searchByPinyin("q", 1, 2);
        assertEquals("CP0000000003,CP0000000004", codes(first.getDataList()));
        assertEquals(4, first.getRowCount());
        assertEquals(2, first.getPageCount());
        ContentBean song = first.getDataList().get(0);
        assertEquals("周杰伦", song.getSingerName());
        assertTrue(song.isHd() && song.isScore() && !song.isFree() && !song.isMiGuMusic());
        assertEquals(2, song.getContentVersionCount());
        assertEquals("CP0000000013,CP0000000014", codes(searchByPinyin("Q", 2, 2).getDataList()));
    }

    @Test
    public void favouriteAddedIsListedForThatUser() throws Exception {
        FavoritesAddRequest add = new FavoritesAddRequest();
        add.setUserId(UserConfig.getUserId());
        add.setType("content");
        add.setCode("CP0000000007");
        final Answer<Integer> added = new Answer<>();
        ApiClient.newPostRequest("ssg/favorite/add").addObject(add).enqueue(new ApiCallback<Integer>() {
            @Override
            protected void onApiSuccess(Integer count) {
                added.data = count;
                added.done = true;
            }
        });
        await(added);
        assertEquals(Integer.valueOf(1), added.data);

        FavoritesSongRequest list = new FavoritesSongRequest();
        list.setUserId(UserConfig.getUserId());
        list.setType("content");
        list.setPageNumber(1);
        list.setPageSize(20);
        final Answer<BaseListBean<CollectionBean>> listed = new Answer<>();
        ApiClient.newPostRequest("blkg/favorite/list").addObject(list).enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
            @Override
            protected void onApiSuccess(BaseListBean<CollectionBean> data) {
                listed.data = data;
                listed.done = true;
            }
        });
        await(listed);
        assertEquals("CP0000000007", codes(listed.data.getDataList()));
        assertEquals("忘情水", new ContentBean(listed.data.getDataList().get(0)).getName());
    }

    @Test
    public void playedListAddThenGetKeepsOrderAndEmptyListAnswers10100() throws Exception {
        final Answer<BaseListBean<ContentBean>> empty = getPlayList();
        assertEquals(10100, empty.errorCode);

        for (String codes : new String[]{"CP0000000001,CP0000000005", "CP0000000009"}) {
            final Answer<String> added = new Answer<>();
            ApiClient.newPostRequest("ssg/mp/add-content").addObject(new AddContentRequest(codes, codes.startsWith("CP0000000009")))
                    .enqueue(new ApiCallback<String>() {
                        @Override
                        protected void onApiSuccess(String data) {
                            added.data = data;
                            added.done = true;
                        }
                    });
            await(added);
        }
        BaseListBean<ContentBean> list = getPlayList().data;
        assertEquals("CP0000000009,CP0000000001,CP0000000005", codes(list.getDataList()));
        String lyric = list.getDataList().get(0).getKscUrl();
        assertTrue(lyric, lyric.startsWith(server.getBaseUrl() + "files/lyric/"));
    }

    private Answer<BaseListBean<ContentBean>> getPlayList() throws InterruptedException {
        final Answer<BaseListBean<ContentBean>> answer = new Answer<>();
        ApiClient.newPostRequest("blkg/mp/get-playlist").addObject(new GetPlayListRequest())
                .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> data) {
                        answer.data = data;
                        answer.done = true;
                    }

                    @Override
                    protected void onError(int code, String text) {
                        answer.errorCode = code;
                        answer.done = true;
                    }
                });
        await(answer);
        return answer;
    }

    @Test
    public void paidChecksAnswerUnpaidUntilATestSetsTheUserPaid() throws Exception {
        assertNull(expiredDate());
        assertFalse(whitelisted());
        server.setPaid(UserConfig.getUserId(), "2999-01-01 00:00:00");
        assertEquals("2999-01-01 00:00:00", expiredDate());
        assertTrue(whitelisted());
    }

    private String expiredDate() throws InterruptedException {
        GetExpiredDateRequest request = new GetExpiredDateRequest();
        request.setUserId(UserConfig.getUserId());
        final Answer<GetExpiredDateResponse> answer = new Answer<>();
        ApiClient.newPostRequest("united/order/auth/more").addObject(request).enqueue(new Callback<GetExpiredDateResponse>() {
            @Override
            public void onSuccess(GetExpiredDateResponse response) {
                answer.data = response;
                answer.done = true;
            }
        });
        await(answer);
        return answer.data.getCode() == 0 ? answer.data.getExpiredDate() : null;
    }

    private boolean whitelisted() throws InterruptedException {
        final Answer<CheckWhiteListResponse> answer = new Answer<>();
        ((Request) ApiClient.post("gsg/listitem/check").addParam("code", UserConfig.getUserId()).addParam("groupCode", "white"))
                .enqueue(new ApiCallback<CheckWhiteListResponse>() {
                    @Override
                    protected void onApiSuccess(CheckWhiteListResponse data) {
                        answer.data = data;
                        answer.done = true;
                    }
                });
        await(answer);
        return answer.data.isExist();
    }
}
