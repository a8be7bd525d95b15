/*
 * Abstract content provider base that keeps a separate transaction flag for each thread.
 */
package com.mivorio.dev732456.app906028;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
   private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<>();
}
