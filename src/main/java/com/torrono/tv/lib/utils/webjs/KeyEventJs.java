/*
 * Turns Android remote-control key presses into javascript: URLs that replay them as keydown
 * events inside a web page. The SCRIPT constants are built once from web key codes or string key
 * names, and initKeyMappings copies them into public per-key fields. mapKeyEventToJs then picks a
 * field by Android key code, but only for key-down events that are not repeats. Because the fields
 * are public and mutable, a caller can replace any mapping, and initKeyMappings restores the
 * defaults.
 */
package com.torrono.tv.lib.utils.webjs;

import android.view.KeyEvent;

/**
 * @description KeyEvent转JavaScript脚本
 */
public class KeyEventJs {
	//region javascript字段
	/** 上 */
	public static String upScript;
	/** 下 */
	public static String downScript;
	/** 左 */
	public static String leftScript;
	/** 右 */
	public static String rightScript;
	/** OK */
	public static String okScript;
	/** 返回 */
	public static String backScript;
	/** Home */
	public static String homeScript;
	/** Menu */
	public static String menuScript;
	/** 前一页 */
	public static String pageUpScript;
	/** 后一页 */
	public static String pageDownScript;
	/** 播放/暂停 */
	public static String playPauseScript;
	/** 停止 */
	public static String stopScript;
	/** 快退 */
	public static String rewindScript;
	/** 快进 */
	public static String fastForwardScript;
	/** 未实现键值*/
	public static String unimplementedKeyScript;
	/** 空切换*/
	public static String emptySwitchScript;
	//endregion

	// 网页端的 keyCode 值
	public static final String SCRIPT_LEFT = buildIntKeyScript(37);
	/**
	 * These use the standard DOM keyCode numbers: 37–40 for the arrows, 13 for Enter, 8 for
	 * Backspace, and 33 and 34 for Page Up and Page Down.
	 */
	public static final String SCRIPT_UP = buildIntKeyScript(38);
	public static final String SCRIPT_RIGHT = buildIntKeyScript(39);
	public static final String SCRIPT_DOWN = buildIntKeyScript(40);
	public static final String SCRIPT_ENTER = buildIntKeyScript(13);
	public static final String SCRIPT_BACKSPACE = buildIntKeyScript(8);
	public static final String SCRIPT_PAGE_UP = buildIntKeyScript(33);
	public static final String SCRIPT_PAGE_DOWN = buildIntKeyScript(34);
	public static final String SCRIPT_PLAY_PAUSE = buildIntKeyScript(263);
	public static final String SCRIPT_STOP = buildStringKeyScript("还不知道键值");
	public static final String SCRIPT_FAST_FORWARD = buildIntKeyScript(264);
	public static final String SCRIPT_REWIND = buildIntKeyScript(265);
	/**
	 * Menu and Home pass a quoted name instead of a number, so the page sees keyCode as the string
	 * 'EVENT_MENU' or 'EVENT_HOME'.
	 */
	public static final String SCRIPT_MENU = buildStringKeyScript("EVENT_MENU");
	public static final String SCRIPT_HOME = buildStringKeyScript("EVENT_HOME");

	static {
		// Static initializers run in textual order, so this block runs after the SCRIPT constants
		// above are set. Moving it above them would copy nulls into the fields.
		initKeyMappings();
	}

	/**
	 * 初始化键值映射
	 */
	public static void initKeyMappings() {
		upScript = SCRIPT_UP;
		downScript = SCRIPT_DOWN;
		leftScript = SCRIPT_LEFT;
		rightScript = SCRIPT_RIGHT;
		okScript = SCRIPT_ENTER;
		backScript = SCRIPT_BACKSPACE;
		homeScript = SCRIPT_HOME;
		menuScript = SCRIPT_MENU;
		pageUpScript = SCRIPT_PAGE_UP;
		pageDownScript = SCRIPT_PAGE_DOWN;
		playPauseScript = SCRIPT_PLAY_PAUSE;
		stopScript = SCRIPT_STOP;
		rewindScript = SCRIPT_REWIND;
		fastForwardScript = SCRIPT_FAST_FORWARD;
		unimplementedKeyScript = null;
		emptySwitchScript = null;

	}

	/**
	 * 通过脚本分发OTT键值事件
	 *
	 * @param keyCode keyCode
	 * @return 执行的脚本
	 */
	public static String fireOttKeyEventScript(int keyCode) {
		String script = null;
		// Unlike the mapped scripts, this passes the raw Android key code to the page's
		// Epg.fireKeyEvent with the 'EVENT_OTT_KEY' type instead of dispatching a DOM keydown.
		script = "javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', " + keyCode + ");";
		return script;
	}

	//region buildKeyScript
	private static String buildKeyEventScript(String value, String valueType) {
		// Any type other than "int" quotes the value. For example, buildIntKeyScript(37) inserts
		// 37 and buildStringKeyScript("EVENT_HOME") inserts 'EVENT_HOME'.
		if (!"int".equals(valueType)) {
			value = "'" + value + "'";
		}

		// The script targets menuWindow's document when that global exists. If the document has an
		// onkeydown handler, the script calls it directly with a minimal event object that has
		// only keyCode and a no-op preventDefault. Otherwise it creates a UIEvent, replaces
		// keyCode through defineProperty so the event carries the chosen code, and dispatches it.
		String script = "javascript:" +
				"(function(){" +
				"var _document = window.menuWindow ? menuWindow.document : document;" +
				"if(_document.onkeydown){" +
				"   _document.onkeydown({keyCode: " + value + ", preventDefault: function(){}});" +
				"}" +
				"else if(_document.createEvent){" +
				"   var event = _document.createEvent('UIEvents');" +
				"   event.initUIEvent('keydown', true, true, window, 1);" +
				"   delete event.keyCode;" +
				"   Object.defineProperty(event, 'keyCode', {value: " + value + "});" +
				"   _document.dispatchEvent(event);" +
				"}" +
				"})();";
		return script;
	}

	public static String buildStringKeyScript(String value) {
		return buildKeyEventScript(value, "string");
	}

	public static String buildIntKeyScript(int value) {
		return buildKeyEventScript(value + "", "int");
	}
	//endregion

	//region mapKeyEventToJs 方法
	public static String mapKeyEventToJs(
			int keyCode
			, KeyEvent event
			, boolean repeatEvent
	) {
		//只处理ACTION_DOWN事件，不处理重复按键
		if (event != null
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& !repeatEvent) {
			// Key-up events, repeats and a null event all return null, so the page gets one
			// keydown per press.
			return mapKeyEventToJsWithUpEvent(keyCode, event);
		} else {
			return null;
		}
	}

	private static String mapKeyEventToJsWithUpEvent(
			int keyCode
			, KeyEvent event
	) {
		String script = null;

		// DPAD_CENTER and ENTER both map to okScript. A key not listed here, or a field that has
		// been set to null, yields null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			script = backScript;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			script = leftScript;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			script = upScript;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			script = rightScript;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			script = downScript;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			script = okScript;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			script = homeScript;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			script = menuScript;
		} else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
			script = pageUpScript;
		} else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
			script = pageDownScript;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			script = playPauseScript;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
			script = fastForwardScript;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
			script = rewindScript;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			script = stopScript;
		}

		return script;
	}

	//endregion
}
