/*
 * Copies plain text to the system clipboard through a ClipboardManager cached in a static field by
 * init, so init must run once before copyText.
 */
package com.alvoto.laodian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtil {
	
	private static ClipboardManager clipboardManager;
    private static ClipData clipData;
    
    /**
     * 初始化系统剪切板
     * @param context 上下文
     */
    public static void init(Context context) {
        // The manager stays null until this runs, and copyText depends on it.
        clipboardManager = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
    }

    /**
     * 复制文本到剪切板
     */
    public static void copyText(String text) {
        // The clip is labelled "text" and replaces whatever the primary clip held.
        clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

}
