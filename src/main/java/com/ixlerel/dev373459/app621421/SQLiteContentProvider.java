/*
 * Abstract ContentProvider base that keeps a per-thread in-transaction flag.
 */
package com.ixlerel.dev373459.app621421;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
