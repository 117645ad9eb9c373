package tmpshots;
import android.content.Intent;
import com.dalbevio.smartwear.activity.*;
import com.dalbevio.smartwear.activity.login.view.*;
import com.dalbevio.smartwear.core.*;
import com.dalbevio.smartwear.mall.YouZanActivity;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner; import org.robolectric.annotation.*;
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(application = CoreTest.AgreedEarlierApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShotsTest extends CoreTest {
  @Test public void shots() throws Exception {
    Screens.shot(start(LoginActivity.class, new Intent(app(), LoginActivity.class)), "t-login");
    Screens.shot(start(VerifyCodeActivity.class, new Intent(app(), VerifyCodeActivity.class).putExtra("tel","13800138000")), "t-verify");
    Screens.shot(start(KeepAliveSettingActivity.class, new Intent(app(), KeepAliveSettingActivity.class)), "t-keepalive");
    Screens.shot(start(BugReportActivity.class, new Intent(app(), BugReportActivity.class).putExtra("exception","java.lang.IllegalStateException: boom\n\tat a.b.c")), "t-bug");
    Screens.shot(start(YouZanActivity.class, new Intent(app(), YouZanActivity.class)), "t-mall");
    Screens.shot(start(TitleBarWebViewActivity.class, new Intent(app(), TitleBarWebViewActivity.class).putExtra("url", web("faq.html")).putExtra("title","常见问题").putExtra("show_close","1")), "t-titlebar");
  }
}
