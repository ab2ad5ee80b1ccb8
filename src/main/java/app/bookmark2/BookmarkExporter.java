package app.bookmark2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calnevia.browser.core.db.Bookmark;
import com.calnevia.browser.core.db.BrowserDatabase;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.logging.AppLog;

import app.util.StoragePaths;
import util.FileNameSanitizer;
import app.util.IoUtils;

import okio.BufferedSink;
import okio.Okio;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public abstract class BookmarkExporter {

    // Set when the last import added at least one entry.
    public static boolean imported;

    public static void writeFolder(BufferedSink buffer, Bookmark bkm) {
        if (buffer == null || bkm == null) {
            return;
        }

        try {
            buffer.writeUtf8("<DT><H3 DATA=\"FOLDER\">").writeUtf8(TextUtils.htmlEncode(bkm.getTitle())).writeUtf8("</H3>\n");
            buffer.writeUtf8("<DL><p>\n");

            List<Bookmark> bkms = BrowserDatabase.getInstance().getBookmarksInFolder(bkm.getId());
            if (bkms != null) {
                for (Bookmark b : bkms) {
                    if (b.isBookmarkFolder()) {
                        writeFolder(buffer, b);
                    } else {
                        writeBookmark(buffer, b);
                    }
                }
            }

            buffer.writeUtf8("</DL><p>\n");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static void writeBookmark(BufferedSink buffer, Bookmark bkm) {
        if (buffer == null || bkm == null) {
            return;
        }

        try {
            buffer.writeUtf8("<DT><A HREF=\"").writeUtf8(TextUtils.htmlEncode(bkm.getUrl())).writeUtf8("\">").writeUtf8(TextUtils.htmlEncode(bkm.getTitle())).writeUtf8("</A>\n");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static String exportBookmarks(Context context) {
        String bkmPath = null;

        BufferedSink buffer = null;

        try {
            List<Bookmark> bookmarks = BrowserDatabase.getInstance().getBookmarksInFolder(0L);
            if (bookmarks == null) {
                return bkmPath;
            }

            String path = StoragePaths.getBookmarkDir(context) + "PureBrowser"
                    + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()))
                    + ".html";

            File bkmFile = new File(path);

            if (bkmFile.exists()) {
                bkmFile.delete();
            }

            if (bkmFile.createNewFile()) {
                buffer = Okio.buffer(Okio.sink(bkmFile));

                buffer.writeUtf8("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n"
                        + "<!-- This is an automatically generated file.\n" + "It will be read and overwritten.\n"
                        + "DO NOT EDIT! -->\n"
                        + "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n" + "<TITLE>Bookmarks</TITLE>\n"
                        + "<H1>Bookmarks</H1>\n" + "<DL><p>\n");

                for (Bookmark bkm : bookmarks) {
                    if (bkm.isBookmarkFolder()) {
                        writeFolder(buffer, bkm);
                    } else {
                        writeBookmark(buffer, bkm);
                    }
                }

                buffer.writeUtf8("</DL><p>");
                buffer.flush();

                if (FileNameSanitizer.exists(path)) {
                    bkmPath = path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(buffer);
        }

        return bkmPath;
    }

    public static boolean importBookmarks(Context context, Uri fileUri) {
        imported = false;

        long startTime = System.currentTimeMillis();

        InputStream in = null;
        if (fileUri != null) {
            try {
                in = context.getContentResolver().openInputStream(fileUri);
                Element root = org.jsoup.Jsoup.parse(in, "UTF-8", "");
                if (root != null) {
                    Element body = root.getElementsByTag("dl").first();
                    if (body != null) {
                        parseFolder(body, 0);
                    } else {
                        importLinks(root);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(in);
            }
        }

        AppLog.debug("importBookmarks times=%d", (System.currentTimeMillis() - startTime));

        return imported;
    }

    public static long addBookmark(String title, String url, long parentId) {
        BrowserDatabase db = BrowserDatabase.getInstance();
        long now = System.currentTimeMillis();
        return db.insertBookmark(new Bookmark(null, title, url, 1, now, now, true, null, parentId,
                1, 0, 0, "", "", 0));
    }

    public static long addFolder(String folderName, long parentId) {
        BrowserDatabase db = BrowserDatabase.getInstance();
        long now = System.currentTimeMillis();
        return db.insertBookmark(new Bookmark(null, folderName, "", 1, now, now, true, null, parentId,
                null, 1, 0, "", "", 0));
    }

    public static void parseFolder(Element dl, long parentId) {
        long folderId;
        Element item, h3;
        if (dl != null) {
            List<Node> nodes = dl.childNodes();
            for (int i = nodes.size() - 1; i >= 0; i--) {
                Node node = nodes.get(i);
                if (node instanceof Element) {
                    item = (Element) node;
                    if ("dt".equalsIgnoreCase(item.tagName()) && item.childNodeSize() > 0) {
                        h3 = item.child(0);
                        if ("h3".equalsIgnoreCase(h3.tagName())) {
                            folderId = addFolder(h3.text(), parentId);
                            if (folderId != -1) {
                                parseFolder(item.getElementsByTag("dl").first(), folderId);
                                imported = true;
                            }
                        } else if ("a".equalsIgnoreCase(h3.tagName())) {
                            String title = h3.text();
                            if (TextUtils.isEmpty(title)) {
                                title = h3.attr("title");
                            }

                            if (addBookmark(title,
                                    h3.attr("href"),
                                    parentId) != -1) {
                                imported = true;
                            }
                        }
                    }
                }
            }
        }
    }

    public static void saveBookmarks(ArrayList<Bookmark> bookmarks) {
        BrowserDatabase.getInstance().insertBookmarks(bookmarks);
    }

    public static void importLinks(Element body) {
        try {
            ArrayList<Bookmark> bookmarks = new ArrayList<>();
            Element a;
            for (Element item : body.select("a[href]")) {
                a = item;
                String link = a.attr("href");
                String title = a.attr("title");
                if (TextUtils.isEmpty(title)) {
                    title = a.text();
                }

                long now = System.currentTimeMillis();
                bookmarks.add(new Bookmark(null, title, link, 1, now, now, true, null, 0L,
                        1, 0, 0, "", "", 0));
            }

            if (!bookmarks.isEmpty()) {
                saveBookmarks(bookmarks);
                imported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
