/*
 * Keeps a local SQLite copy of the conversation list, per-chat messages, the send outbox, per-chat
 * flags, drafts and key/value meta entries. Every public method locks on the instance, so calls
 * from different threads run one at a time. The two multi-row writers, saveConvos and
 * saveMessages, run inside a transaction, so a failure midway leaves the earlier rows intact.
 * Outbox rows move between states through claim, which turns 'queued' into 'sending', and cancel,
 * which removes only 'queued' or 'failed' rows.
 */
package `fun`.harshit.keelmessages.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * On-device store for the cached conversation list, the per-chat message cache, the send outbox,
 * local (non-server) flags, drafts and meta values.
 */
class MessagesDb(ctx: Context, name: String = "keel_messages.db") {

  /**
   * Schema version is 1 and uses the application context, so holding this object does not keep an
   * Activity alive.
   */
  private val helper = object : SQLiteOpenHelper(ctx.applicationContext, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
      db.execSQL("CREATE TABLE convos(id TEXT PRIMARY KEY, source TEXT NOT NULL, title TEXT NOT NULL," +
        " person_id TEXT, tier TEXT NOT NULL, last_text TEXT NOT NULL, last_ms INTEGER NOT NULL," +
        " last_inbound INTEGER NOT NULL, unread INTEGER NOT NULL, address TEXT NOT NULL," +
        " is_group INTEGER NOT NULL, approximate INTEGER NOT NULL)")
      // The key is (conv, id), so the same message id in two chats gives two rows. Saving an id
      // again in the same chat overwrites that row.
      db.execSQL("CREATE TABLE msgs(conv TEXT NOT NULL, id TEXT NOT NULL, ts INTEGER NOT NULL," +
        " inbound INTEGER NOT NULL, text TEXT NOT NULL, kind TEXT NOT NULL, sender TEXT NOT NULL," +
        " edited INTEGER NOT NULL, deleted INTEGER NOT NULL, reaction TEXT NOT NULL, quote TEXT NOT NULL," +
        " PRIMARY KEY(conv, id))")
      // Serves the conv filter plus ts ordering used by messages() and by the trim in
      // saveMessages.
      db.execSQL("CREATE INDEX msgs_ts ON msgs(conv, ts)")
      db.execSQL("CREATE TABLE outbox(client_id TEXT PRIMARY KEY, conv TEXT NOT NULL, source TEXT NOT NULL," +
        " title TEXT NOT NULL, address TEXT NOT NULL, text TEXT NOT NULL, state TEXT NOT NULL," +
        " attempts INTEGER NOT NULL, next_at INTEGER NOT NULL, created INTEGER NOT NULL, updated INTEGER NOT NULL," +
        " error TEXT NOT NULL, parts INTEGER NOT NULL, sent_parts INTEGER NOT NULL, delivered_parts INTEGER NOT NULL)")
      // outbox() orders by created across all conversations, and this index leads with conv.
      db.execSQL("CREATE INDEX outbox_conv ON outbox(conv, created)")
      db.execSQL("CREATE TABLE flags(conv TEXT PRIMARY KEY, pinned INTEGER NOT NULL, archived_at INTEGER NOT NULL," +
        " read_at INTEGER NOT NULL, forced_unread INTEGER NOT NULL)")
      db.execSQL("CREATE TABLE drafts(conv TEXT PRIMARY KEY, text TEXT NOT NULL)")
      db.execSQL("CREATE TABLE meta(k TEXT PRIMARY KEY, v TEXT NOT NULL)")
    }
    // Empty, so a later version number would leave existing tables unchanged.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
  }

  /**
   * Opened lazily on first use and used for reads as well as writes.
   */
  private fun db(): SQLiteDatabase = helper.writableDatabase

  // --- cached conversation list ---
  fun saveConvos(list: List<Convo>, fetchedAt: Long, fallback: Boolean) = synchronized(this) {
    // The whole list is replaced. It is deleted and reinserted in one transaction, so readers
    // never see an empty or half-written list, and a throw rolls back to the previous list.
    val d = db(); d.beginTransaction()
    try {
      d.execSQL("DELETE FROM convos")
      val st = d.compileStatement(
        "INSERT OR REPLACE INTO convos(id, source, title, person_id, tier, last_text, last_ms," +
        " last_inbound, unread, address, is_group, approximate) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)")
      // distinctBy keeps the first entry for each id. Given [A(id=1), B(id=1)], only A is stored,
      // while plain INSERT OR REPLACE would have left B.
      list.distinctBy { it.id }.forEach { c ->
        st.clearBindings()
        st.bindString(1, c.id); st.bindString(2, c.source); st.bindString(3, c.title)
        // person_id is the only nullable column in convos.
        if (c.personId != null) st.bindString(4, c.personId) else st.bindNull(4)
        // Preview text is capped at 400 characters, so a 1000-character last message is stored as
        // its first 400.
        st.bindString(5, c.tier); st.bindString(6, c.lastText.take(400)); st.bindLong(7, c.lastMs)
        st.bindLong(8, if (c.lastInbound) 1L else 0L); st.bindLong(9, c.unread.toLong())
        st.bindString(10, c.address); st.bindLong(11, if (c.isGroup) 1L else 0L)
        st.bindLong(12, if (c.approximate) 1L else 0L)
        st.executeInsert()
      }
      st.close()
      // The fetch time and fallback marker are written in the same transaction, so they always
      // describe the list stored with them.
      d.execSQL("INSERT OR REPLACE INTO meta(k, v) VALUES('inbox_at', ?)", arrayOf(fetchedAt.toString()))
      d.execSQL("INSERT OR REPLACE INTO meta(k, v) VALUES('inbox_fallback', ?)", arrayOf(if (fallback) "1" else "0"))
      d.setTransactionSuccessful()
    } finally { d.endTransaction() }
  }

  /**
   * Maps columns by position and relies on the SELECT order in convos().
   */
  private fun convo(c: Cursor): Convo = Convo(
    id = c.getString(0), source = c.getString(1), title = c.getString(2), personId = c.getString(3),
    tier = c.getString(4), lastText = c.getString(5), lastMs = c.getLong(6),
    lastInbound = c.getInt(7) == 1, unread = c.getInt(8), address = c.getString(9),
    isGroup = c.getInt(10) == 1, approximate = c.getInt(11) == 1)

  /**
   * Newest conversation first, by last_ms.
   */
  fun convos(): List<Convo> = synchronized(this) {
    db().rawQuery("SELECT id, source, title, person_id, tier, last_text, last_ms, last_inbound, unread," +
      " address, is_group, approximate FROM convos ORDER BY last_ms DESC", null).use { c ->
      buildList { while (c.moveToNext()) add(convo(c)) }
    }
  }

  // --- per-conversation message cache ---
  fun messages(conv: String, limit: Int = KEEP_PER_CHAT): List<Msg> = synchronized(this) {
    // Takes the newest `limit` rows, not the oldest. With 250 stored and limit 200, the 50 oldest
    // are left out.
    val rows = db().rawQuery("SELECT id, ts, inbound, text, kind, sender, edited, deleted, reaction, quote" +
      " FROM msgs WHERE conv=? ORDER BY ts DESC LIMIT $limit", arrayOf(conv)).use { c ->
      buildList {
        while (c.moveToNext()) add(Msg(c.getString(0), c.getLong(1), c.getInt(2) == 1,
          c.getString(3), c.getString(4), c.getString(5), c.getInt(6) == 1, c.getInt(7) == 1,
          c.getString(8), c.getString(9)))
      }
    }
    // Queried newest first; returned oldest first.
    rows.reversed()
  }

  fun saveMessages(conv: String, list: List<Msg>, trim: Boolean = true) = synchronized(this) {
    // An empty list returns at once, so no trim runs either.
    if (list.isEmpty()) return@synchronized
    val d = db(); d.beginTransaction()
    try {
      val st = d.compileStatement("INSERT OR REPLACE INTO msgs(conv, id, ts, inbound, text, kind, sender," +
        " edited, deleted, reaction, quote) VALUES(?,?,?,?,?,?,?,?,?,?,?)")
      list.forEach { m ->
        // Local-only messages are not persisted.
        if (Paging.isLocal(m)) return@forEach
        st.clearBindings()
        st.bindString(1, conv); st.bindString(2, m.id); st.bindLong(3, m.ts)
        st.bindLong(4, if (m.inbound) 1L else 0L); st.bindString(5, m.text); st.bindString(6, m.kind)
        st.bindString(7, m.sender); st.bindLong(8, if (m.edited) 1L else 0L)
        st.bindLong(9, if (m.deleted) 1L else 0L); st.bindString(10, m.reaction)
        st.bindString(11, m.quote); st.executeInsert()
      }
      st.close()
      // Keeps only the newest KEEP_PER_CHAT rows of this chat by ts. If a chat holds 205 rows
      // after the insert, the 5 oldest are deleted, including rows from earlier saves.
      if (trim) d.execSQL("DELETE FROM msgs WHERE conv=? AND id NOT IN (SELECT id FROM msgs WHERE conv=?" +
        " ORDER BY ts DESC LIMIT $KEEP_PER_CHAT)", arrayOf(conv, conv))
      d.setTransactionSuccessful()
    } finally { d.endTransaction() }
  }

  // --- send outbox ---
  private val outCols = "client_id, conv, source, title, address, text, state, attempts, next_at," +
    " created, updated, error, parts, sent_parts, delivered_parts"

  /**
   * Positional mapping that follows the order of outCols.
   */
  private fun out(c: Cursor): OutRow = OutRow(c.getString(0), c.getString(1), c.getString(2),
    c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getInt(7), c.getLong(8), c.getLong(9),
    c.getLong(10), c.getString(11), c.getInt(12), c.getInt(13), c.getInt(14))

  /**
   * Replaces the whole row keyed by clientId, state and counters included.
   */
  fun putOut(r: OutRow) = synchronized(this) {
    db().execSQL("INSERT OR REPLACE INTO outbox($outCols) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", arrayOf(
      r.clientId, r.conv, r.source, r.title, r.address, r.text, r.state, r.attempts, r.nextAt, r.created,
      r.updated, r.error, r.parts, r.sentParts, r.deliveredParts))
  }

  fun outbox(): List<OutRow> = synchronized(this) {
    // Oldest first by creation time.
    db().rawQuery("SELECT $outCols FROM outbox ORDER BY created", null).use { c ->
      buildList { while (c.moveToNext()) add(out(c)) }
    }
  }

  fun outboxRow(clientId: String): OutRow? = synchronized(this) {
    db().rawQuery("SELECT $outCols FROM outbox WHERE client_id=?", arrayOf(clientId)).use { c ->
      if (c.moveToFirst()) out(c) else null
    }
  }

  fun deleteOut(clientId: String) = synchronized(this) {
    db().execSQL("DELETE FROM outbox WHERE client_id=?", arrayOf(clientId))
  }

  /** Atomically claim a queued row so only one flush can transmit it. */
  fun claim(clientId: String, now: Long): Boolean = synchronized(this) {
    // The update matches only while the state is still 'queued'. The first caller changes one row
    // and gets true. Any later caller matches nothing and gets false until the row is put back to
    // 'queued'.
    db().compileStatement("UPDATE outbox SET state='sending', updated=? WHERE client_id=? AND state='queued'")
      .apply { bindLong(1, now); bindString(2, clientId) }.use { it.executeUpdateDelete() } == 1
  }

  /** Only a queued or failed row may be cancelled; a row already claimed for sending is kept. */
  fun cancel(clientId: String): OutRow? = synchronized(this) {
    // Null when no row has this clientId.
    val row = outboxRow(clientId) ?: return@synchronized null
    if (row.state != "queued" && row.state != "failed") return@synchronized null
    // The state check is repeated in the DELETE, so the delete only goes ahead if the row is still
    // queued or failed.
    db().execSQL("DELETE FROM outbox WHERE client_id=? AND state IN ('queued','failed')", arrayOf(clientId))
    // Returns the row as it was read before the delete.
    row
  }

  // --- local flags ---
  fun flags(): Map<String, LocalFlags> = synchronized(this) {
    db().rawQuery("SELECT conv, pinned, archived_at, read_at, forced_unread FROM flags", null).use { c ->
      buildMap {
        // The key is the conversation id. Integer columns equal to 1 become true.
        while (c.moveToNext()) put(c.getString(0), LocalFlags(c.getInt(1) == 1, c.getLong(2), c.getLong(3), c.getInt(4) == 1))
      }
    }
  }

  fun putFlags(conv: String, f: LocalFlags) = synchronized(this) {
    // Replaces all four flags for the chat at once, so callers must pass the full LocalFlags
    // value.
    db().execSQL("INSERT OR REPLACE INTO flags(conv, pinned, archived_at, read_at, forced_unread)" +
      " VALUES(?,?,?,?,?)",
      arrayOf(conv, if (f.pinned) 1 else 0, f.archivedAtMs, f.readAtMs, if (f.forcedUnread) 1 else 0))
  }

  // --- drafts ---
  fun drafts(): Map<String, String> = synchronized(this) {
    db().rawQuery("SELECT conv, text FROM drafts", null).use { c ->
      buildMap {
        while (c.moveToNext()) put(c.getString(0), c.getString(1))
      }
    }
  }

  fun putDraft(conv: String, text: String) = synchronized(this) {
    // An empty draft deletes the row instead of storing an empty string.
    if (text.isEmpty()) db().execSQL("DELETE FROM drafts WHERE conv=?", arrayOf(conv))
    else db().execSQL("INSERT OR REPLACE INTO drafts(conv, text) VALUES(?,?)", arrayOf(conv, text))
  }

  // --- meta ---
  fun meta(k: String): String? = synchronized(this) {
    // Null when the key is absent.
    db().rawQuery("SELECT v FROM meta WHERE k=?", arrayOf(k)).use { c -> if (c.moveToFirst()) c.getString(0) else null }
  }
  fun setMeta(k: String, v: String) = synchronized(this) {
    db().execSQL("INSERT OR REPLACE INTO meta(k, v) VALUES(?, ?)", arrayOf(k, v))
  }

  /**
   * KEEP_PER_CHAT is both the default read limit of messages() and the depth saveMessages trims
   * to.
   */
  companion object {
    /** Local cache depth per chat. */
    const val KEEP_PER_CHAT = 200
  }
}
