/*
 * Stand-in for the device's media store (the "media" content provider), which Robolectric does not
 * have. It answers the video and image table queries of the downloads screen from the files really
 * in the "Video Downloader HD" folder (path, name, folder, size, dates, and an MP4's duration read
 * from its movie header), filters them by a "column like ?" or "column = ?" selection, sorts them by
 * the sort order's column, and deletes the rows (files) a selection names. Tests and the start
 * register it with register().
 */
package stubs.servers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    public static final File FOLDER = new File("/storage/emulated/0/Video Downloader HD");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "m4v", "mkv", "webm");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    /**
     * Only one such clause is accepted; anything else, such as AND, OR or IN, throws
     * IllegalArgumentException, where the real media store runs any SQLite selection.
     */
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(like|=)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);

    /** The cursors handed out since register(), so that tests can see each one closed. */
    public static final List<Cursor> CURSORS = new CopyOnWriteArrayList<>();

    public static void register() {
        CURSORS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        if (sortOrder != null) {
            // Only the first column and its direction count; the real provider takes a full SQL
            // ORDER BY with several columns.
            String[] order = sortOrder.trim().split("\\s+");
            final String column = order[0];
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            rows.sort((a, b) -> sign * compare(a.get(column), b.get(column)));
        }
        if (projection == null) {
            // With no projection, the columns are the first row's keys in HashMap order, not the
            // media store's full, fixed column set.
            projection = rows.isEmpty() ? new String[]{"_id"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        CURSORS.add(cursor);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : rows(uri, selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) {
                count++;
            }
        }
        return count;
    }

    /** The rows of the table that uri names (video, images, or all files) matching the selection. */
    private List<Map<String, Object>> rows(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String table = segments.size() > 1 ? segments.get(1) : "file";
        File[] files = FOLDER.listFiles();
        List<Map<String, Object>> rows = new ArrayList<>();
        if (files == null) {
            return rows;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean video = VIDEO.contains(extension);
            if (!file.isFile() || table.equals("video") && !video || table.equals("images") && !IMAGE.contains(extension)) {
                continue;
            }
            Map<String, Object> row = new HashMap<>();
            // Ids are positions in the sorted folder listing, so adding or removing a file
            // renumbers the later rows, unlike the media store's stable ids.
            row.put("_id", (long) i + 1);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("bucket_display_name", FOLDER.getName());
            row.put("_size", file.length());
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            if (video) {
                // Only MP4-style headers are read; other video formats get a duration of 0 rather
                // than their real length.
                row.put("duration", durationMillis(file));
            }
            if (matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] selectionArgs) {
        if (selection == null) {
            return true;
        }
        Matcher matcher = CLAUSE.matcher(selection);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("unsupported selection: " + selection);
        }
        String value = String.valueOf(row.get(matcher.group(1)));
        String argument = selectionArgs[0];
        if (matcher.group(2).equals("=")) {
            return value.equals(argument);
        }
        // SQLite's LIKE: % any run, _ any one character, ASCII case ignored.
        StringBuilder regex = new StringBuilder();
        for (char c : argument.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** The duration in the movie header (moov/mvhd) of an MP4 file, or 0 when it has none. */
    static long durationMillis(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long remaining = file.length();
            while (remaining >= 8) {
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                if (type.equals("moov")) {
                    remaining = size - 8;
                    continue;
                }
                if (type.equals("mvhd")) {
                    int version = in.readByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xFFFFFFFFL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                if (size < 8) {
                    return 0;
                }
                in.skipBytes((int) (size - 8));
                remaining -= size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike the media store, which accepts inserts and updates, both of these throw.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
