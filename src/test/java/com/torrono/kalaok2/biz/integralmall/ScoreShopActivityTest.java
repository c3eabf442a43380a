/*
 * Tests the points shop and the daily quiz against the app server for the user "tester". server()
 * wraps a body fragment into a request for that user, earn() repeats a points strategy, and
 * balance() reads the count back. Pages are opened with Remote helpers and polled with await until
 * their loads show. grid() finds the goods list as the first RecyclerView in the shop container's
 * view tree. The cases are avatars, skins that change the backgrounds of later pages, tab order,
 * physical gifts that need an address, cards and the once-a-day quiz.
 */
package com.torrono.kalaok2.biz.integralmall;

import static com.torrono.kalaok2.biz.main.Remote.await;
import static com.torrono.kalaok2.biz.main.Remote.ok;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static com.torrono.kalaok2.biz.main.Remote.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.integralmall.activity.AnswerEveryDayActivity;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.integralmall.dialog.AddAddressQrCodeDialog;
import com.torrono.kalaok2.biz.integralmall.dialog.ConfirmAddressDialog;
import com.torrono.kalaok2.biz.message.activity.MyMessageActivity;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.skinlibrary.loader.SkinLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The points shop: balance, exchanging goods against the balance, the lucky turntable; on the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ScoreShopActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Built with "tester", the same user id that server() puts in every request.
     */
    @Rule
    public final PlayRig.SignedIn user = new PlayRig.SignedIn("tester");

    @After
    public void defaultTheme() {
        // a worn theme stays for the pages of later tests otherwise
        SkinLoader.getInstance().restoreDefaultTheme();
        // Clears the order type that the card test sets to "month"; like the theme, it is static
        // and would reach later tests.
        UserConfig.setOrderType(null);
    }

    private String server(String path, String body) {
        // body must be empty or start with a comma, because it is appended after the userId
        // member: server(path, "") sends {"userId":"tester"}.
        return standIns.app.answer(path, "{\"userId\":\"tester\"" + body + "}", null);
    }

    /** Points the user earns elsewhere (each refund of a failed draw gives 10). */
    private void earn(int times) {
        for (int i = 0; i < times; i++) {
            server("ssg/integral/execute-strategy", ",\"strategyCode\":\"ltVSzUTY\"");
        }
    }

    private int balance() {
        String answer = server("ssg/integral/get-integral", "");
        // The regex replaces the whole answer with the digits after "count": and allows a minus
        // sign; "...\"count\":22}" gives 22. The answer must be on one line, because . does not
        // match line breaks.
        return Integer.parseInt(answer.replaceAll(".*\"count\":(-?\\d+).*", "$1"));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_tv)).getText().toString();
    }

    private static RecyclerView grid(Activity page) {
        return findList((ViewGroup) page.findViewById(R.id.fl_score_shop_container));
    }

    /**
     * Searches depth first and returns the first RecyclerView found, or null when there is none,
     * which is why callers await a non-null grid. A nested group that holds a list is searched a
     * second time to return it.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void avatarIsBoughtOnlyWhenTheBalanceCoversItThenWornOrTakenOff() throws Exception {
        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_avatar");
        // entering the shop earns the entry points (5) once a day
        TextView score = shop.findViewById(R.id.tv_score);
        // The 5 points come from entering the shop.
        assertTrue(await(() -> "5音符".equals(score.getText().toString()) && grid(shop) != null
                && grid(shop).getChildCount() > 0));

        // The first avatar costs more than 5. It is refused with the no_score_to_exchange toast,
        // stays unexchanged, and the balance stays 5.
        ok(shop, grid(shop).getChildAt(0));
        assertEquals(shop.getString(R.string.no_score_to_exchange), toast());
        assertTrue(server("blkg/gift/list-user-gift-by-category", ",\"categoryCode\":\"blkg_avatar\"").contains("\"hasExchange\":false"));
        assertEquals(5, balance());

        // Five earns of 10 raise the balance to 55.
        earn(5);
        // the "my" column's avatar opens the shop again
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.routeToPage(mine, "blkg_integral_picture_column", "column", "");
        // Opens the shop with the entryType extra that the "my" column's route put on its intent.
        ScoreShopActivity again = open(ScoreShopActivity.class, "entryType", shadowOf(mine).getNextStartedActivity().getStringExtra("entryType"));
        assertTrue(await(() -> "55音符".equals(((TextView) again.findViewById(R.id.tv_score)).getText().toString())
                && grid(again) != null && grid(again).getChildCount() > 0));
        ok(again, grid(again).getChildAt(0));
        assertTrue(await(() -> server("blkg/gift/list-user-gift-by-category", ",\"categoryCode\":\"blkg_avatar\"")
                .contains("\"hasExchange\":true,\"hasDressUp\":true")));
        // 55 before and 5 after means the avatar cost 50.
        assertEquals(5, balance());
        assertTrue(await(() -> "5音符".equals(((TextView) again.findViewById(R.id.tv_score)).getText().toString())));

        // bought once, the frame is owned and worn: OK takes it off instead of buying it again
        assertTrue(await(() -> screen(again).contains(again.getString(R.string.in_use))));
        // A second OK on the owned, worn avatar only takes it off; the balance stays 5.
        ok(again, grid(again).getChildAt(0));
        assertTrue(await(() -> server("blkg/gift/list-user-gift-by-category", ",\"categoryCode\":\"blkg_avatar\"")
                .contains("\"hasExchange\":true,\"hasDressUp\":false")));
        assertTrue(await(() -> screen(again).contains(again.getString(R.string.have_exchange))));
        assertEquals(5, balance());
    }

    @Test
    public void skinIsExchangedThenItsThemeIsLoadedAndWorn() throws Exception {
        // Twelve earns of 10 plus the 5 for entering give 125.
        earn(12);
        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_skin");
        assertTrue(await(() -> "125音符".equals(((TextView) shop.findViewById(R.id.tv_score)).getText().toString())
                && grid(shop) != null && grid(shop).getChildCount() > 0));
        ok(shop, grid(shop).getChildAt(0));
        // the theme package downloads behind a progress dialog shown for at least 3 s, then the skin is worn
        assertTrue(await(() -> server("blkg/gift/get-default-theme", "").contains("GD02")));
        // 125 − 5 = 120 is the price of the skin.
        assertEquals(5, balance());

        // pages opened later take the theme's picture (the good's background) as theirs, until 恢复默认装扮
        int skin = BitmapFactory.decodeFile("stubs/appserver/files/image/goods/GD02_bg.png").getPixel(0, 0);
        ScoreShopActivity again = open(ScoreShopActivity.class, "entryType", "type_skin");
        // A shop opened again and a message page both draw the skin's colour as their background.
        assertEquals(skin, color(again.findViewById(R.id.cl_root_view)));
        assertEquals(skin, color(open(MyMessageActivity.class).findViewById(R.id.cl_content)));
        assertTrue(await(() -> grid(again) != null && grid(again).getChildCount() > 0));
        // OK on the worn skin takes it off, and the server then reports that no theme is worn.
        ok(again, grid(again).getChildAt(0));
        assertTrue(await(() -> server("blkg/gift/get-default-theme", "").contains("no theme worn")));
        int standard = color(again.getDrawable(R.drawable.ic_main_skin_default_bg));
        MyMessageActivity messages = open(MyMessageActivity.class);
        // The message page is polled until its background matches the first pixel of the default
        // skin drawable.
        assertTrue(await(() -> standard == color(messages.findViewById(R.id.cl_content))));
    }

    private static int color(View view) {
        return color(view.getBackground());
    }

    /**
     * Draws the drawable into a 1×1 bitmap and returns its only pixel, so any kind of drawable can
     * be compared; setBounds is needed because a drawable draws inside its bounds.
     */
    private static int color(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void drawTabOpensAfterTheGiftTab() throws Exception {
        PlayRig.startedAs("tester", "free"); // the server's settings: physical gifts on
        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_draw");
        // type_draw opens with the draw tab selected, while the card tab's title reads 礼品.
        assertTrue(shop.findViewById(R.id.score_shop_draw).isSelected());
        assertEquals("礼品", ((TextView) shop.findViewById(R.id.score_shop_card).findViewById(R.id.tv_tab_title)).getText().toString());
    }

    @Test
    public void physicalGiftAsksForAnAddressByQrCodeThenConfirmsTheOneSaved() throws Exception {
        PlayRig.startedAs("tester", "free");
        earn(50);
        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_card");
        // The card tab lists four goods, and the one at index 3 is the physical gift.
        assertTrue(await(() -> grid(shop) != null && grid(shop).getChildCount() == 4));
        ok(shop, grid(shop).getChildAt(3)); // KTV 抱枕, a physical gift
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AddAddressQrCodeDialog));
        String url = ((AddAddressQrCodeDialog) ShadowDialog.getLatestDialog()).buildQrCodeUrl();
        // The QR code leads to the address page on the CDN area and names the user.
        assertTrue(url, url.startsWith(BaseConfig.cdnAreaUrl + "html/address.html?") && url.contains("userId=tester"));

        // the phone fills in the address page, then the gift asks to confirm that address
        server("gsg/user/save-contact-info", ",\"realName\":\"张三\",\"phone\":\"13800001111\",\"province\":\"广东\","
                + "\"city\":\"深圳\",\"area\":\"南山\",\"address\":\"科技园1号\"");
        ShadowDialog.getLatestDialog().dismiss();
        // With an address saved, OK on the same gift shows the confirm dialog instead of the QR
        // code.
        ok(shop, grid(shop).getChildAt(3));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmAddressDialog));
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        // The address line joins province, city and address; the area is not part of it.
        assertEquals("广东深圳科技园1号", ((TextView) confirm.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aCardIsExchangedForPointsAndTellsWhenItsMembershipEnds() throws Exception {
        PlayRig.startedAs("tester", "free");
        // Three earns of 10 plus 5 for entering give 35.
        earn(3);
        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_card");
        assertTrue(await(() -> "35音符".equals(((TextView) shop.findViewById(R.id.tv_score)).getText().toString())
                && grid(shop) != null && grid(shop).getChildCount() == 4));
        ok(shop, grid(shop).getChildAt(0)); // 点歌卡, 30
        TextView[] until = new TextView[1];
        assertTrue(await(() -> (until[0] = grid(shop).getChildAt(0).findViewById(R.id.tv_score)).getText().toString().startsWith("会员到期时间")
                && until[0].getLayout() != null));
        // 35 − 30 for the card leaves 5, and the order type becomes "month".
        assertEquals(5, balance());
        assertEquals("month", UserConfig.getOrderType());
        // No ellipsis on the last line means the end date fits without being cut off.
        assertEquals(0, until[0].getLayout().getEllipsisCount(until[0].getLayout().getLineCount() - 1));
    }

    @Test
    public void dailyQuizNeedsPointsAndIsAnsweredOnceADay() throws Exception {
        AnswerEveryDayActivity poor = open(AnswerEveryDayActivity.class);
        assertTrue(await(() -> ((TextView) poor.findViewById(R.id.tv_question)).getText().toString().contains("？")));
        // Without points (the shop was not entered yet), answering is refused with a toast.
        ok(poor, poor.findViewById(R.id.btn_answer_a));
        assertEquals(poor.getString(R.string.no_score_to_answer_question), toast());

        ScoreShopActivity shop = open(ScoreShopActivity.class, "entryType", "type_draw");
        assertTrue(await(() -> shop.findViewById(R.id.iv_answer_everyday) != null));
        ok(shop, shop.findViewById(R.id.iv_answer_everyday));
        // Started intents are taken one at a time until the quiz page is among them.
        assertTrue(await(() -> {
            Intent next = shadowOf(shop).getNextStartedActivity();
            return next != null && AnswerEveryDayActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        // One earn of 10 plus the 5 from entering the shop above gives 15 before the quiz.
        earn(1);
        AnswerEveryDayActivity quiz = open(AnswerEveryDayActivity.class);
        String question = ((TextView) quiz.findViewById(R.id.tv_question)).getText().toString();
        String right = RIGHT_ANSWERS.get(question);
        // Presses A when A's text is the expected answer, and B otherwise.
        int button = right.equals(((TextView) quiz.findViewById(R.id.btn_answer_a)).getText().toString())
                ? R.id.btn_answer_a : R.id.btn_answer_b;
        ok(quiz, quiz.findViewById(button));
        assertTrue(await(() -> quiz.getString(R.string.answer_right_to_get_reward).equals(toast())));
        // 5 (shop entry) + 10 earned - 5 (quiz) + 10 (right answer) + 2 (daily gift)
        assertTrue(await(() -> balance() == 22));

        ScoreShopActivity later = open(ScoreShopActivity.class, "entryType", "type_draw");
        assertTrue(await(() -> later.findViewById(R.id.iv_answer_everyday) != null));
        ok(later, later.findViewById(R.id.iv_answer_everyday));
        assertTrue(await(() -> later.getString(R.string.have_answer_question_today).equals(toast())));
        // A second try on the same day gives a toast and starts no activity.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    /**
     * The quiz questions the server can ask, with the answer the test treats as right. A question
     * missing from the map makes right null, and the comparison then throws.
     */
    private static final Map<String, String> RIGHT_ANSWERS = new HashMap<>();

    static {
        RIGHT_ANSWERS.put("《月亮代表我的心》的原唱是谁？", "邓丽君");
        RIGHT_ANSWERS.put("《七里香》是谁的歌？", "周杰伦");
        RIGHT_ANSWERS.put("《吻别》的原唱是谁？", "张学友");
        RIGHT_ANSWERS.put("《小燕子》属于哪类歌曲？", "儿歌");
    }
}
