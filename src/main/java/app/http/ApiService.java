package app.http;

import aa.a;
import aa.c_2;
import aa.d_2;
import aa.e_2;
import aa.f_2;
import aa.i_2;
import aa.k_2;
import aa.l_2;
import aa.o_2;
import aa.q_2;
import aa.u_2;
import aa.y_2;

import com.garmetro.mtbb.bean.SingleLoginBean;
import com.garmetro.mtbb.bean.SubmitResultBean;
import com.garmetro.mtbb.bean.UpdateVersionResult;
import com.garmetro.mtbb.bean.VivoUpdateVersionInfo;
import com.garmetro.mtbb.bean.VivoUpdateVersionResult;
import com.garmetro.mtbb.config.AppConfigBean;
import com.garmetro.mtbb.http.bean.HttpResponse;

import h9.c0_2;
import h9.h0_2;
import h9.j0_2;

import java.util.LinkedHashMap;

import l3.n_2;

import x7.h_2;

public interface ApiService {
    /**
     * 提交反馈
     *
     * @param _contact 反馈联系方式
     * @param _content 反馈内容
     * @param key      反馈类型
     * @param _images  图片信息
     * @param _extra   参数列表
     */
    @e_2
    @o_2("https://ac.examapp.example/feedback.php")
    h_2<SubmitResultBean> submitFeedback(@c_2("contact") String _contact, @c_2("content") String _content,
                                         @c_2("type") String key, @c_2("imgs") String _images,
                                         @c_2("extra") String _extra);


    @l_2
    @o_2("https://auth.drivingapp.example/api/upavatar")
    x9.d_2<n_2> uploadAvatar(@i_2("Garmetro-Secinfo") String authtoken, @q_2("SQH") h0_2 sqh, @q_2 c0_2.b file);

    @l_2
    @o_2("https://api.examapp.example/v1/jiaxiao/coach_v1?_ait=easy")
    x9.d_2<n_2> submitCoach(@q_2("act") h0_2 act, @q_2 c0_2.b file);

    @l_2
    @o_2("https://ac.examapp.example/testfile.php")
    x9.d_2<n_2> uploadTestFile(@q_2("act") h0_2 act, @q_2("type") h0_2 type,
                               @q_2("fileName") h0_2 fileName, @q_2 c0_2.b file);

    @e_2
    @o_2("https://api.examapp.example/v1/vip/auth_v2?_ait=adv")
    h_2<n_2> verifyVip( @c_2("cod1") String cod1, @c_2("cod2") String cod2);

    @e_2
    @o_2
    h_2<n_2> postForm(@y_2 String url, @d_2 LinkedHashMap<String, String> fieldMap);

    @e_2
    @o_2
    h_2<n_2> postSecureForm(@i_2("Garmetro-Secinfo") String authtoken, @y_2 String url, @d_2 LinkedHashMap<String, String> fieldMap);

    @f_2
    h_2<n_2> getSecure(@i_2("Garmetro-Secinfo") String authtoken, @y_2 String url, @u_2 LinkedHashMap<String, String> params);

    @f_2
    h_2<n_2> getWithQuery(@y_2 String url, @u_2 LinkedHashMap<String, String> params);

    @f_2
    h_2<n_2> getUrl(@y_2 String url);

    @f_2
    h_2<j0_2> getRaw(@y_2 String url);

    @f_2("https://ac.examapp.example/timestamp.php?_ait=nothing")
    x9.d_2<String> getTimestamp();

    @e_2
    @o_2("https://ac.examapp.example/getDBV3.php")
    h_2<n_2> getDbVersion( @d_2 LinkedHashMap<String, String> params);

    @e_2
    @o_2("https://save.examapp.example/save_v2017.php")
    h_2<n_2> saveExamData( @c_2("ExamData") String ExamData, @c_2("ExamTag") String ExamTag,
                           @c_2("ExamTiku") String Tiku, @c_2("ExamDrive") String drive,
                           @c_2("ExamSource") String source);

    @o_2("https://ac.examapp.example/version.php")
    h_2<UpdateVersionResult> checkUpdate();

    @k_2("Content-type: application/json")
    @o_2("https://developer-api.vivo.com.cn/gateway/developer/app/publish/v1/get-online-version")
    h_2<VivoUpdateVersionResult> getVivoVersion(@a VivoUpdateVersionInfo vivoUpdateVersionResult);

    @o_2("https://api.jpush.cn/v3/push")
    h_2<n_2> pushSingleLogin(@i_2("Authorization") String authorization, @a SingleLoginBean json);

    @f_2("getAppConfig.php")
    h_2<HttpResponse<AppConfigBean.DataBean>> getAppConfig();
}
