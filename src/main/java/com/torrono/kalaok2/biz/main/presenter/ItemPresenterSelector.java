/*
 * Picks the row binder for each home-page module by its item type string and keeps one binder per
 * type. getBinder rejects any item that is not a BaseModuleBean and normalises a null type. It
 * then looks the type up in the inherited binders map. On a miss it builds the matching
 * ItemPresenter, or an ErrorPresenter for an unknown type, and stores it so later rows of that
 * type reuse the same instance. setBottomValue feeds the one binder that takes an extra argument,
 * the one for "blkg_bottom".
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;

import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.recyclerview.adapter.BinderProvider;
import com.torrono.tv.lib.recyclerview.adapter.ItemBinder;
import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * 主页动态生成的PresenterSelector
 */
public class ItemPresenterSelector extends BinderProvider {

	/**
	 * Passed to every binder built here.
	 */
	private final Context context;
	/**
	 * Read only when the blkg_bottom binder is first created; after that the cached binder keeps
	 * the value it got.
	 */
	protected String bottomValue;

	public ItemPresenterSelector(Context context) {
		this.context = context;
	}

	@Override
	public ItemBinder getBinder(int position, Object object) {
		// Only BaseModuleBean subclasses carry an item type, so any other object fails fast with
		// an exception instead of falling through to the error row.
		if (!(object instanceof BaseModuleBean)) {
			throw new IllegalArgumentException("object \u6570\u636e\u4e0d\u5408\u6cd5\uff0c\u5e94\u8be5\u662f\u3010BaseModuleBean\u3011\u7684\u5b50\u7c7b");
		}

		// A null type is normalised before use, so the map lookup and the equals chain below never
		// see null.
		String itemType = StringUtils.nullToEmpty(((BaseModuleBean) object).getItemType());

		ItemBinder presenter = binders.get(itemType);

		// Cache miss: build a binder for this type. Example: the first "blkg_t5" row creates an
		// ItemPresenterA4 and caches it; the next "blkg_t5" row skips this block and gets that
		// same instance.
		if (presenter == null) {
			LogUtil.logDebugChunked("PresenterSelector", "getItemPresenter: itemType >> " + itemType);
			// The type suffix does not map to the class suffix by arithmetic. For example, blkg_t2
			// gives A1 but blkg_t10 gives A9, and blkg_t1 and blkg_t9 go to the Mine and Game
			// binders, so each new type must be added here by hand.
			if ("blkg_t2".equals(itemType)) {
				presenter = new ItemPresenterA1(context);
			} else if ("blkg_t3".equals(itemType)) {
				presenter = new ItemPresenterA2(context);
			} else if ("blkg_t4".equals(itemType)) {
				presenter = new ItemPresenterA3(context);
			} else if ("blkg_t5".equals(itemType)) {
				presenter = new ItemPresenterA4(context);
			} else if ("blkg_t6".equals(itemType)) {
				presenter = new ItemPresenterA5(context);
			} else if ("blkg_t7".equals(itemType)) {
				presenter = new ItemPresenterA6(context);
			} else if ("blkg_t8".equals(itemType)) {
				presenter = new ItemPresenterA7(context);
			} else if ("blkg_t10".equals(itemType)) {
				presenter = new ItemPresenterA9(context);
			} else if ("blkg_t11".equals(itemType)) {
				presenter = new ItemPresenterA10(context);
			} else if ("blkg_t12".equals(itemType)) {
				presenter = new ItemPresenterA11(context);
			} else if ("blkg_t13".equals(itemType)) {
				presenter = new ItemPresenterA12(context);
			} else if ("blkg_t14".equals(itemType)) {
				presenter = new ItemPresenterA13(context);
			} else if ("blkg_t15".equals(itemType)) {
				presenter = new ItemPresenterA14(context);
			} else if ("blkg_t16".equals(itemType)) {
				presenter = new ItemPresenterA15(context);
			} else if ("blkg_t17".equals(itemType)) {
				presenter = new ItemPresenterA16(context);
			} else if ("blkg_t18".equals(itemType)) {
				presenter = new ItemPresenterA17(context);
			} else if ("blkg_t42".equals(itemType)) {
				presenter = new ItemPresenterB4(context);
			} else if ("blkg_t41".equals(itemType)) {
				presenter = new ItemPresenterB6(context);
			} else if ("blkg_t51".equals(itemType)) {
				presenter = new ItemPresenterC1A(context);
			} else if ("blkg_t56".equals(itemType)) {
				presenter = new ItemPresenterC2A(context);
			} else if ("blkg_t61".equals(itemType)) {
				presenter = new ItemPresenterC3A(context);
			} else if ("blkg_t66".equals(itemType)) {
				presenter = new ItemPresenterC4A(context);
			} else if ("blkg_t67".equals(itemType)) {
				presenter = new ItemPresenterC4B(context);
			} else if ("blkg_t68".equals(itemType)) {
				presenter = new ItemPresenterC4C(context);
			} else if ("blkg_t71".equals(itemType)) {
				presenter = new ItemPresenterC5A(context);
			} else if ("blkg_t72".equals(itemType)) {
				presenter = new ItemPresenterC5B(context);
			} else if ("blkg_t73".equals(itemType)) {
				presenter = new ItemPresenterC5C(context);
			} else if ("blkg_t74".equals(itemType)) {
				presenter = new ItemPresenterC5D(context);
			} else if ("blkg_t76".equals(itemType)) {
				presenter = new ItemPresenterC6A(context);
			} else if ("blkg_t77".equals(itemType)) {
				presenter = new ItemPresenterC6B(context);
			} else if ("blkg_t81".equals(itemType)) {
				presenter = new ItemPresenterC7A(context);
			} else if ("blkg_t82".equals(itemType)) {
				presenter = new ItemPresenterC7B(context);
			} else if ("blkg_t83".equals(itemType)) {
				presenter = new ItemPresenterC7C(context);
			} else if ("blkg_t84".equals(itemType)) {
				presenter = new ItemPresenterC7D(context);
			} else if ("blkg_t85".equals(itemType)) {
				presenter = new ItemPresenterC7E(context);
			} else if ("blkg_t86".equals(itemType)) {
				presenter = new ItemPresenterC8A(context);
			} else if ("blkg_t87".equals(itemType)) {
				presenter = new ItemPresenterC8B(context);
			} else if ("blkg_t88".equals(itemType)) {
				presenter = new ItemPresenterC8C(context);
			} else if ("blkg_t91".equals(itemType)) {
				presenter = new ItemPresenterC9A(context);
			} else if ("blkg_t96".equals(itemType)) {
				presenter = new ItemPresenterC10A(context);
			} else if ("blkg_t97".equals(itemType)) {
				presenter = new ItemPresenterC10B(context);
			} else if ("blkg_t98".equals(itemType)) {
				presenter = new ItemPresenterC10C(context);
			} else if ("blkg_bottom".equals(itemType)) {
				presenter = new ItemPresenterBottom(context, bottomValue);
			} else if ("blkg_t1".equals(itemType)) {
				presenter = new ItemPresenterMine(context);
			} else if ("blkg_t9".equals(itemType)) {
				presenter = new ItemPresenterGame(context);
			} else {
				// Any unrecognised type, including a normalised null type, gets the error row
				// rather than an exception.
				presenter = new ErrorPresenter(context);
			}
			// Unknown types are cached too, so each distinct unknown type gets one shared
			// ErrorPresenter.
			binders.put(itemType, presenter);
		}
		return presenter;
	}

	/**
	 * Call before the first blkg_bottom row is requested, since the value is not pushed into an
	 * already cached binder.
	 */
	public void setBottomValue(String bottomValue) {
		this.bottomValue = bottomValue;
	}
}
