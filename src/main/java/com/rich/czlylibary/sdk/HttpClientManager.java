/*
 * Static entry points that turn typed arguments into flat string maps and send them, with a
 * response class and the caller's callback, to fixed service endpoints through BizApi. Several
 * methods first check required arguments with ParamChecker, and numeric arguments are turned into
 * decimal text by concatenating with an empty string. Most calls go through BizApi.requestEntity,
 * which is given a bean class for the response; the getMigu*Info methods use requestString instead
 * and pass the reply on as text. One method wraps another's callback to filter its result before
 * forwarding it, and the play report goes through BizApi.sendEncrypted with no callback at all.
 * The class has no fields, so nothing is kept from one call to the next.
 */
package com.rich.czlylibary.sdk;

import android.text.TextUtils;

import com.rich.czlylibary.bean.AlbumMusicResult;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MiguSheetMusicInfo;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.MvInfos;
import com.rich.czlylibary.bean.MvSearchRange;
import com.rich.czlylibary.bean.QueryForSDKResult;
import com.rich.czlylibary.bean.QueryMusicSheetInfo;
import com.rich.czlylibary.bean.QuerySheetMusicInfo;
import com.rich.czlylibary.bean.RecommendAlikeMusicInfo;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SDMGatewayRspInfo;
import com.rich.czlylibary.bean.SearchAlbumsNewResult;
import com.rich.czlylibary.bean.SearchMvSongResult;
import com.rich.czlylibary.bean.SearchRangeNewReq;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.manager.BizApi;
import com.rich.czlylibary.util.JsonUtil;
import com.rich.czlylibary.util.Md5Utils;
import com.rich.czlylibary.util.ParamChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class HttpClientManager {
    /**
     * 根据音乐ID，查询音乐详细信息
     *
     * @param musicId        音乐ID
     * @param picSize        图片尺寸
     * @param resultCallback 结果回调
     */
    public static void findMusicInfoByid ( String musicId, String picSize, ResultCallback<MusicinfoResult> resultCallback ) {
        ParamChecker.checkNotNull ( musicId, "musicId" );
        ParamChecker.checkNotNull ( resultCallback, "resultCallback" );
        HashMap<String, String> paramMap = new HashMap<> ();
        paramMap.put ( "musicId", musicId );
        // picSize is optional here: TextUtils.isEmpty is true for both null and "", and in either
        // case the key is left out of the map rather than sent blank.
        if (!TextUtils.isEmpty ( picSize )) {
            paramMap.put ( "picSize", picSize );
        }
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/2.0/rest/music/get", MusicinfoResult.class, paramMap, resultCallback );
    }

    /**
     * 根据音乐ID，[批量]查询音乐详细信息
     *
     * @param musicIds       音乐ID列表
     * @param picSize        图片尺寸
     * @param resultCallback 结果回调
     */
    public static void batchFindMusicInfoByid ( List<String> musicIds, String picSize, ResultCallback<BatchMusicinfoResult> resultCallback ) {
        // Only the list itself is checked; a null element is not rejected, and StringBuilder
        // appends it as the text "null".
        ParamChecker.checkNotNull ( musicIds, "musicIds" );
        ParamChecker.checkNotNull ( resultCallback, "resultCallback" );
        HashMap<String, String> paramMap = new HashMap<> ();
        // Each ID is followed by a comma, so ["11", "22"] builds "11,22,". An empty list leaves
        // the builder empty, and the length check below then yields "" instead of calling
        // substring(0, -1).
        StringBuilder sb = new StringBuilder ();
        for (String musicId : musicIds) {
            sb.append ( musicId ).append ( "," );
        }
        // 去掉末尾的逗号
        String musicIdStr = sb.length () > 0 ? sb.substring ( 0, sb.length () - 1 ) : "";
        if (!TextUtils.isEmpty ( picSize )) {
            paramMap.put ( "picSize", picSize );
        }
        // musicIds is always put, even as "" for an empty list, while picSize follows the same
        // omit-when-empty rule as the single lookup.
        paramMap.put ( "musicIds", musicIdStr );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/2.0/rest/music/get/batch", BatchMusicinfoResult.class, paramMap, resultCallback );
    }

    /**
     * 根据类型查询歌单
     *
     * @param typeId         类型ID
     * @param resultCallback 结果回调
     */
    public static void findMusicSheet ( int typeId, ResultCallback<QueryMusicSheetInfo> resultCallback ) {
        ParamChecker.checkNotNull ( resultCallback, "resultCallback" );
        HashMap<String, String> paramsMap = new HashMap<> ( 1 );
        // typeId is a primitive, so only the callback needs a null check; the ID is sent as its
        // decimal text.
        paramsMap.put ( "typeId", String.valueOf ( typeId ) );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/musicSheet/query", QueryMusicSheetInfo.class,
                paramsMap, resultCallback );
    }

    /**
     * 根据musicSheetId查询音乐信息
     *
     * @param musicSheetId   歌单ID
     * @param startNum       搜索起始值
     * @param endNum         搜索结束值
     * @param picSize        图片尺寸
     * @param resultCallback 结果回调
     */
    public static void findSongByMusicSheetId ( String musicSheetId, String startNum, String endNum, String picSize, ResultCallback<QuerySheetMusicInfo> resultCallback ) {
        ParamChecker.checkNotNull ( musicSheetId, "musicSheetId" );
        ParamChecker.checkNotNull ( resultCallback, "resultCallback" );
        HashMap<String, String> paramsMap = new HashMap<> ();
        paramsMap.put ( "musicSheetId", musicSheetId );
        // Unlike the single-music lookup, startNum, endNum and picSize are put unconditionally, so
        // null arguments go into the map as null values.
        paramsMap.put ( "startNum", startNum );
        paramsMap.put ( "endNum", endNum );
        paramsMap.put ( "picSize", picSize );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/musicSheet/music/query", QuerySheetMusicInfo.class, paramsMap, resultCallback );
    }

    /**
     * 根据musicSheetId查询音乐信息，过滤掉歌名或歌手名为空的歌曲
     *
     * @param musicSheetId   歌单ID
     * @param startNum       搜索起始值
     * @param endNum         搜索结束值
     * @param picSize        图片尺寸
     * @param resultCallback 结果回调
     */
    public static void findSongByMusicSheetIdTakeOutNullMusic ( String musicSheetId, String startNum, String endNum, String picSize, final ResultCallback<QuerySheetMusicInfo> resultCallback ) {
        // The caller's callback is wrapped. onStart, onFailed and onFinish pass straight through,
        // and only onSuccess changes the payload before forwarding it.
        HttpClientManager.findSongByMusicSheetId ( musicSheetId, startNum, endNum, picSize, new ResultCallback<QuerySheetMusicInfo> () {
            @Override
            public void onStart () {
                resultCallback.onStart ();
            }

            @Override
            public void onSuccess ( QuerySheetMusicInfo queryMusicSheetInfo ) {
                // An entry is kept only if it is non-null and both its music name and singer name
                // are non-empty. For example, [A("Song","Singer"), B("Song",""), null] becomes
                // [A].
                ArrayList<MusicInfo> list = queryMusicSheetInfo.getMusicInfos ();
                ArrayList<MusicInfo> newList = new ArrayList<MusicInfo> ();
                if (list != null && list.size () > 0) {
                    for (MusicInfo musicInfo : list) {
                        if (musicInfo != null) {
                            if (!TextUtils.isEmpty ( musicInfo.getMusicName () ) && !TextUtils.isEmpty ( musicInfo.getSingerName () )) {
                                newList.add ( musicInfo );
                            }
                        }
                    }
                }
                // The filtered list replaces the original on the same result object. A null or
                // empty list from the response therefore reaches the caller as an empty list.
                queryMusicSheetInfo.setMusicInfos ( newList );
                resultCallback.onSuccess ( queryMusicSheetInfo );
            }

            @Override
            public void onFailed ( String failureCode, String failureMsg ) {
                resultCallback.onFailed ( failureCode, failureMsg );
            }

            @Override
            public void onFinish () {
                resultCallback.onFinish ();
            }
        } );
    }


    /**
     * 查询SDM相关信息
     *
     * @param sign           用于计算签名的密钥
     * @param resultCallback 结果回调
     */
    public static void queryForSDK ( String sign, ResultCallback<QueryForSDKResult> resultCallback ) {
        ParamChecker.checkNotNull ( resultCallback, "resultCallback" );
        ParamChecker.checkNotNull ( sign, "key" );
        HashMap<String, String> paramsMap = new HashMap<> ( 2 );
        // The timestamp is 14 digits of local time. This one string is both sent as time and mixed
        // into the signature, so the two values have to come from the same call.
        String time = new SimpleDateFormat ( "yyyyMMddHHmmss" ).format ( new Date () );
        // The signature is the MD5 of the endpoint path, then time, then the caller's sign value,
        // joined in that order and lowercased. Only the digest and time go into the map, not the
        // sign value itself.
        paramsMap.put ( "sign", Md5Utils.md5 ( "/sportMusic/2.0/rest/sdm/queryForSDK" + time + sign ).toLowerCase () );
        paramsMap.put ( "time", time );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/2.0/rest/sdm/queryForSDK", QueryForSDKResult.class, paramsMap, resultCallback );
    }

    /**
     * 根据关键字查询专辑
     *
     * @param keyword    搜索关键字
     * @param pageIndex  分页索引
     * @param pageSize   分页大小
     * @param issemantic 是否开启语义
     * @param isCorrect  是否正名
     * @param callback   结果回调
     */
    public static void searchAlbumByKey ( String keyword, int pageIndex, int pageSize, int issemantic, int isCorrect, ResultCallback<SearchAlbumsNewResult> callback ) {
        ParamChecker.checkNotNull ( keyword, "keyword" );
        ParamChecker.checkNotNull ( callback, "resultCallback" );
        ParamChecker.checkValid ( pageIndex );
        ParamChecker.checkValid ( pageSize );
        final HashMap<String, String> paramMap = new HashMap<String, String> ( 7 );
        paramMap.put ( "text", keyword );
        // Type "2" picks albums on the shared listbykey endpoint; searchSingerByKey sends the same
        // fields with type "3".
        paramMap.put ( "type", "2" );
        // Concatenating with "" gives decimal text, so a pageIndex of 1 is sent as "1".
        paramMap.put ( "pageIndex", pageIndex + "" );
        paramMap.put ( "pageSize", pageSize + "" );
        paramMap.put ( "issemantic", issemantic + "" );
        paramMap.put ( "isCorrect", isCorrect + "" );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/search/music/new/listbykey", SearchAlbumsNewResult.class, paramMap, callback );

    }

    /**
     * 根据关键字查询歌手
     *
     * @param keyword    搜索关键字
     * @param pageIndex  分页索引
     * @param pageSize   分页大小
     * @param issemantic 是否开启语义
     * @param isCorrect  是否正名
     * @param callback   结果回调
     */
    public static void searchSingerByKey ( String keyword, int pageIndex, int pageSize, int issemantic, int isCorrect, ResultCallback<SearchSingerNewResult> callback ) {
        ParamChecker.checkNotNull ( keyword, "keyword" );
        ParamChecker.checkNotNull ( callback, "resultCallback" );
        ParamChecker.checkValid ( pageIndex );
        ParamChecker.checkValid ( pageSize );
        final HashMap<String, String> paramMap = new HashMap<String, String> ( 7 );
        paramMap.put ( "text", keyword );
        // Same endpoint and fields as searchAlbumByKey; only type "3" and the result class differ.
        paramMap.put ( "type", "3" );
        paramMap.put ( "pageIndex", pageIndex + "" );
        paramMap.put ( "pageSize", pageSize + "" );
        paramMap.put ( "issemantic", issemantic + "" );
        paramMap.put ( "isCorrect", isCorrect + "" );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/search/music/new/listbykey", SearchSingerNewResult.class, paramMap, callback );

    }

    /**
     * 根据关键字搜索（type = 7）
     *
     * @param keyword    搜索关键字
     * @param pageIndex  分页索引
     * @param pageSize   分页大小
     * @param callback   结果回调
     */
    public static void searchSingerSAMByKey ( String keyword, int pageIndex, int pageSize, ResultCallback<SearchSingerSAMNewResult> callback ) {
        ParamChecker.checkNotNull ( keyword, "keyword" );
        ParamChecker.checkNotNull ( callback, "resultCallback" );
        ParamChecker.checkValid ( pageIndex );
        ParamChecker.checkValid ( pageSize );
        final HashMap<String, String> paramMap = new HashMap<String, String> ( 7 );
        paramMap.put ( "text", keyword );
        // Uses type "7" on the 2.0 version of the listbykey endpoint, and sends no issemantic or
        // isCorrect keys.
        paramMap.put ( "type", "7" );
        paramMap.put ( "pageIndex", pageIndex + "" );
        paramMap.put ( "pageSize", pageSize + "" );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/2.0/search/music/new/listbykey", SearchSingerSAMNewResult.class, paramMap, callback );

    }

    /**
     * 根据专辑ID查询专辑所属歌曲列表
     *
     * @param albumId         专辑ID
     * @param pageNumber      页数
     * @param numberPerPage   每页数量
     * @param picSize         图片尺寸
     */
    public static void getAlbumMusicByAlbumId ( String albumId, int pageNumber, int numberPerPage, String picSize, ResultCallback<AlbumMusicResult> callback ) {
        ParamChecker.checkNotNull ( albumId, "albumId" );
        ParamChecker.checkValid ( pageNumber );
        ParamChecker.checkValid ( numberPerPage );
        final HashMap<String, String> paramMap = new HashMap<String, String> ( 3 );
        // This endpoint takes its paging as pageNumber and numberPerPage, not the pageIndex and
        // pageSize keys of the keyword searches. picSize is put even when null.
        paramMap.put ( "albumId", albumId );
        paramMap.put ( "pageNumber", pageNumber + "" );
        paramMap.put ( "numberPerPage", numberPerPage + "" );
        paramMap.put ( "picSize", picSize );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/rest/search/music/listbyalbum.do", AlbumMusicResult.class, paramMap, callback );
    }

    /**
     * 获取MIGU电台信息
     */
    public static void getMiguRadioInfo ( MiguResultCallback<String> callback ) {
        // The five getMigu*Info methods post an empty map through BizApi.requestString, so the
        // callback receives the reply as an unparsed String rather than a bean.
        BizApi.requestString ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/radio/get", new HashMap<String, String> ( 1 ), callback );
    }

    /**
     * 获取MIGU歌单信息
     */
    public static void getMiguAlbumInfo ( MiguResultCallback<String> callback ) {
        BizApi.requestString ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/playlist/get", new HashMap<String, String> ( 1 ), callback );
    }

    /**
     * 获取MIGU新碟信息
     */
    public static void getMiguNewAlbumInfo ( MiguResultCallback<String> callback ) {
        BizApi.requestString ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/newalbum/get", new HashMap<String, String> ( 1 ), callback );
    }

    /**
     * 获取MIGU新歌信息
     */
    public static void getMiguNewSongInfo ( MiguResultCallback<String> callback ) {
        BizApi.requestString ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/newsong/get", new HashMap<String, String> ( 1 ), callback );
    }

    /**
     * 获取MIGU排行榜信息
     */
    public static void getMiguRankInfo ( MiguResultCallback<String> callback ) {
        BizApi.requestString ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/rank/get", new HashMap<String, String> ( 1 ), callback );
    }

    /**
     * 根据playListId获取MIGU歌单歌曲
     *
     * @param playListId 歌单id
     * @param playListType 歌单类型
     */
    public static void getMiguSheetMusicInfo ( String playListId, String playListType, ResultCallback<MiguSheetMusicInfo> callback ) {
        // Neither argument is checked; null IDs are placed in the map as they are.
        final HashMap<String, String> params = new HashMap<String, String> ( 2 );
        params.put ( "playListId", playListId );
        params.put ( "playListType", playListType );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/migu/app/playlist/queryById", MiguSheetMusicInfo.class, params, callback );
    }

    /**
     * 根据spallId获取SDM网关推荐
     *
     * @param spallId spallId
     */
    public static void getSDMgatewayRecommend ( String spallId, ResultCallback<SDMGatewayRspInfo> callback ) {
        final HashMap<String, String> params = new HashMap<String, String> ( 1 );
        params.put ( "spallId", spallId );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/sdm/gateway/recommend", SDMGatewayRspInfo.class, params, callback );
    }

    /**
     * 歌曲搜索
     * @param text         搜索关键字
     * @param pageIndex    分页索引
     * @param pageSize     分页大小
     * @param searchType   搜索类型
     * @param sort         排序
     * @param isSemantic   是否开启语义
     * @param isCorrect    是否正名
     * @param isCopyright  是否有版权
     * @param expire       expire
     * @param sortType     排序类型
     * @param contentFilter 内容过滤
     * @param matchType    匹配类型
     * @param searchRange  搜索范围，为空时使用默认值
     * @param resultCallback 结果回调
     */
    public static void searchSongsForVoiceBox(String text, int pageIndex, int pageSize,
                                              int searchType, int sort, int isSemantic, int isCorrect, int isCopyright,
                                              String expire, int sortType, String contentFilter, int matchType,
                                              SearchRangeNewReq searchRange, ResultCallback<SearchSongsForVoiceBox> resultCallback) {
        // No ParamChecker calls here: every argument is placed in the map as given, with ints
        // converted to decimal text.
        final HashMap<String, String> paramMap = new HashMap<> ();
        paramMap.put ( "text", text );
        paramMap.put ( "pageIndex", pageIndex + "" );
        paramMap.put ( "pageSize", pageSize + "" );
        paramMap.put ( "searchType", searchType + "" );
        paramMap.put ( "sort", sort + "" );
        // The isSemantic argument is sent under the all-lowercase key "issemantic", the same key
        // the keyword searches use.
        paramMap.put ( "issemantic", isSemantic + "" );
        paramMap.put ( "isCorrect", isCorrect + "" );
        paramMap.put ( "isCopyright", isCopyright + "" );
        paramMap.put ( "expire", expire );
        paramMap.put ( "sortType", sortType + "" );
        paramMap.put ( "contentFilter", contentFilter  );
        paramMap.put ( "matchType", matchType + "" );
        // A null searchRange is replaced by a default-constructed SearchRangeNewReq, so the
        // searchRange key is always present.
        if (searchRange == null){
            searchRange = new SearchRangeNewReq();
        }
        // The range is a nested object, so it travels as one JSON string value inside the
        // otherwise flat string map.
        paramMap.put ( "searchRange", JsonUtil.toJson( searchRange, null ) );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/rest/search/voiceBoxSearchSong", SearchSongsForVoiceBox.class, paramMap, resultCallback );
    }

    /**
     * 歌曲相似推荐
     *
     * @param musicID          歌曲ID
     */
    public static void recommendALikeMusic ( String musicID, ResultCallback<RecommendAlikeMusicInfo> resultCallback ) {
        // recommendALikeMusic and getMVInfo share one shape: a single musicId key, no argument
        // checks, and their own endpoint and result class.
        final HashMap<String, String> params = new HashMap<String, String> ();
        params.put ( "musicId", musicID );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/recommend/alike/music", RecommendAlikeMusicInfo.class, params, resultCallback );
    }

    /**
     * 查询mv数据
     *
     * @param musicID          音乐id
     */
    public static void getMVInfo ( String musicID, ResultCallback<MvInfos> resultCallback ) {
        final HashMap<String, String> params = new HashMap<String, String> ();
        params.put ( "musicId", musicID );
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/mv/get", MvInfos.class, params, resultCallback );
    }

    /**
     * The three nonHome calls send an empty map, so the request has no parameters of its own, and
     * the reply is parsed into the generic Result bean.
     */
    public static void nonHomeBindMsisdn (ResultCallback<Result> callback) {
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/sdm/nonhome/bindMsisdn", Result.class, new HashMap<String, String> (), callback );
    }

    public static void nonHomeUnbindMsisdn (ResultCallback<Result> callback) {
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/sdm/nonhome/unbindMsisdn", Result.class, new HashMap<String, String> (), callback);
    }

    public static void nonHomeRechargeNotify (ResultCallback<Result> callback) {
        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/rest/sdm/nonhome/rechargeNotify", Result.class, new HashMap<String, String> (), callback);
    }

    /**
     * Reports a finished play as a one-way encrypted upload with no callback. Nothing is sent when
     * contentId is null or empty, or when endTimeMs is not after startTimeMs.
     */
    public static void uploadMusicPlayInfo (String contentId, String accesskey, String signature, long startTimeMs, long endTimeMs) {
        // 添加参数的键值对
        if (!TextUtils.isEmpty ( contentId )  && endTimeMs > startTimeMs) {
            // The quoted '000' is copied literally after the milliseconds, so each formatted time
            // ends in the millisecond digits followed by three zeros, such as ".123000".
            SimpleDateFormat sdf = new SimpleDateFormat ( "yyy-MM-dd HH:mm:ss.SSS'000'" );
            HashMap<String, String> paramMap = new HashMap<String, String> ();
            paramMap.put ( "contentId", contentId );
            // toneQuality and deviceType are the same fixed values in every report.
            paramMap.put ( "toneQuality", "0");
            paramMap.put ( "startTime", sdf.format( new Date(startTimeMs) ));
            // runningTime is the play length in milliseconds: a start of 1000 and an end of 4500
            // give "3500". The guard above keeps this value positive.
            paramMap.put ( "runningTime", (endTimeMs - startTimeMs) + "");
            paramMap.put ( "stopTime", sdf.format( new Date(endTimeMs)) );
            paramMap.put ( "deviceType", "Android");
            // The report goes to a separate upload endpoint through sendEncrypted, not through
            // requestEntity like the catalogue calls.
            BizApi.sendEncrypted ( "https://open.migu.cn:99/sportUpload/upload/audition/behavior", paramMap );
        }
    }
    /**
     * 根据关键字查询MV
     *
     * @param keyword     搜索关键字
     * @param pageIndex   分页索引
     * @param pageSize    分页大小
     * @param searchType  搜索类型
     * @param issemantic  是否开启语义
     * @param isCorrect   是否正名
     * @param searchRange 搜索范围，为空时使用默认值
     * @param callback    结果回调
     */
    public static void searchMvByKey(String keyword, int pageIndex, int pageSize, int searchType,
                                      int issemantic, int isCorrect, MvSearchRange searchRange, ResultCallback<SearchMvSongResult> callback) {
        final HashMap<String, String> paramMap = new HashMap<String, String> ();
        paramMap.put ( "text", keyword );
        paramMap.put ( "pageIndex", pageIndex + "" );
        paramMap.put ( "pageSize", pageSize + "" );
        paramMap.put ( "searchType", searchType + "" );
        paramMap.put ( "issemantic", issemantic + "" );
        paramMap.put ( "isCorrect", isCorrect + "" );

        // As in searchSongsForVoiceBox, a null range becomes a default MvSearchRange serialized to
        // JSON, so the searchRange key is always sent.
        if (searchRange == null){
            searchRange = new MvSearchRange();
        }
        paramMap.put ( "searchRange", JsonUtil.toJson( searchRange, null ) );

        BizApi.requestEntity ( "https://open.migu.cn:98/sportMusic/1.0/search/mv/new/listbykey", SearchMvSongResult.class, paramMap, callback );
    }

    /**
     * 提供指定 TAG 取消功能
     *
     * @param tag    必须传入
     */
    public static void cancelTag(String tag){
        // After the null check, the tag is handed to BizApi.reserved, which decides what it
        // matches.
        ParamChecker.checkNotNull(tag, "tag");
        BizApi.reserved( tag );
    }
    /**
     * Every member is static, and the private constructor stops the class from being instantiated.
     */
    private HttpClientManager() {
    }
}
