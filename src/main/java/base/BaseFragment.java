package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the bookmark and download list fragments: keeps the host and the inflated view at hand
 * for subclasses.
 */
public abstract class BaseFragment extends Fragment {
    /** The view returned by onCreateView, set once it is created. */
    public View noVideoDialog;
    /** The host context while attached. */
    public Context drawerListener;
    /** The host activity while attached. */
    public Activity floatButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        drawerListener = context;
        floatButton = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noVideoDialog = view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        drawerListener = null;
        floatButton = null;
    }

    /** Looks up the views of the layout; called once the view exists. */
    public void initViews() {
    }

    public boolean isAttached() {
        return isAdded() && floatButton != null;
    }

    public Activity getAttachedActivity() {
        return isAttached() ? floatButton : null;
    }

    public String getStringRes(int resId) {
        return drawerListener != null ? drawerListener.getString(resId) : "";
    }
}
