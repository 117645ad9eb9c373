package lib.core.framework.web;

import com.dalbevio.framework.web.BaseWebFragment;

/**
 * The error page of a web tab.
 */
public class FragmentShowErrorRunnable extends ShowErrorRunnable {
    public FragmentShowErrorRunnable(BaseWebFragment fragment, boolean show) {
        super(fragment.webView, fragment, show);
    }
}
