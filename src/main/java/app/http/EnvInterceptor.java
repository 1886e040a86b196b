/*
 * OkHttp interceptor that can swap a request's URL for one taken from a stored environment list.
 * It reads the env_list JSON from shared preferences and looks for an entry whose T equals the
 * full request URL. If it finds one, it proceeds with the request rebuilt on that entry's S;
 * otherwise, or on any exception, the original request goes through unchanged.
 */
package app.http;

import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.EnvBean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.Response;

import java.io.IOException;

import app.util.SharedPrefs;
import app.util.HtmlUtils;
import util.JsonUtils;

public class EnvInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl oldHttpUrl = request.url();
    Request.Builder builder = request.newBuilder();
    String oldUrl = oldHttpUrl.url().toString();
    HttpUrl newBaseUrl = null;
    try {
      String data = SharedPrefs.getString(GarmetroApplication.Companion.getInstance(), "env_list");
      EnvBean bean = (EnvBean) JsonUtils.fromJson(data, EnvBean.class);
      if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
        for (EnvBean.EnvItem envItem : bean.getList()) {
          // Matching uses the whole URL string, query included, and the loop never breaks, so the
          // last matching entry wins. An unparseable S makes parse return null, which also clears
          // an earlier match. A null T throws into the empty catch and ends the search.
          if (envItem.getT().equals(oldUrl) && !HtmlUtils.isBlank(envItem.getS())) {
            newBaseUrl = HttpUrl.parse(envItem.getS());
          }
        }
      }
    } catch (Exception ignored) {
    }

    if (newBaseUrl == null) {
      return chain.proceed(request);
    } else {
      //重建新的HttpUrl，修改需要修改的url部分
      builder.url(newBaseUrl);
      return chain.proceed(builder.build());//返回
    }
  }
}
