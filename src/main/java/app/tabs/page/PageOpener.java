package app.tabs.page;

import app.tabs.newtab.NewTabHandler;
import app.tabs.util.TabManager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vs.browser.core.impl.view.KWebPage;

public class PageOpener {
  public static NewTabHandler createNewTabHandler(Activity ctx, BrowserTab tab){
      // The handler is built from the application context, not the activity, together with the
      // tab's delegate.
      return new NewTabHandler(ctx.getApplicationContext(),tab.getDelegate());
  }

    public static KWebPage openRequest(String callerGroup, UrlTask request, Activity ctx,
                                       BrowserTab tab) {
        KWebPage requestTab = new KWebPage(ctx);
        requestTab.initWithTabInfo(callerGroup, request, ctx,tab,false);
        return requestTab;
    }

    public static KWebPage openUrl(String callerGroup, String url, Activity ctx,
                                   BrowserTab tab) {
        KWebPage tabItem = new KWebPage(ctx);
        tabItem.initWithUrl(callerGroup, url,ctx, tab,false);
        return tabItem;
    }

    public static KWebPage openUrlInBackground(String callerGroup, String url, Activity ctx,
                                        BrowserTab tab) {
        KWebPage tabItem = new KWebPage(ctx);
        tabItem.initWithUrl(callerGroup, url,ctx, tab,true);

        return tabItem;
    }

  public static PageCallback openByUrl(String url, BrowserTab tab, TabManager tabManager, Activity ctx){
      int type=getUrlType(url);
        switch (type){
            case 1:
                return createNewTabHandler(ctx,tab);
            case 2:
                if("v://newwindow/".equals(url)){
                    url="";
                }
                return openUrl(null,url,ctx,tab);
            default:
                // An empty URL yields null, so callers must handle a null page.
                return null;
        }
    }

    public static PageCallback openRequestByUrl(UrlTask request,BrowserTab tab, TabManager tabManager, Activity ctx){
        String url=request.getUrl();
        int type=getUrlType(url);
        switch (type){
            case 1:
                return createNewTabHandler(ctx,tab);
            case 2:
                if("v://newwindow/".equals(url)){
                    // This changes the caller's UrlTask in place; after the call, request.getUrl()
                    // returns an empty string.
                    request.setUrl("");
                }
                return openRequest(null,request,ctx,tab);
            default:
                return null;
        }
    }

    // 空网址返回 -1, host 为 newtab 返回 1, 其他网址返回 2
    public static int getUrlType(String url){
        int result;
        if(TextUtils.isEmpty(url)){
            result = -1;
        }else {
            String inner = Uri.parse(url).getHost();
            if("newtab".equals(inner)){
              result=1;
            }else {
                result=2;
            }
        }
        return result;
    }

}
