/*
 * Wraps the wallet, share-reward, payment-password and invite-code endpoints as static calls. Each
 * call POSTs a model's serialized form to a URL constant from BaseDao, builds a JSONObject from
 * the reply and, when ParsingJsonString.parsing accepts it, copies reply fields into a new model
 * or returns true. Every method returns null or false without sending a request when its argument
 * is null, and also returns null or false when the reply is rejected. A reply that is not a JSON
 * object throws to the caller. The methods share no state, so they can be called in any order.
 */
package com.mellabex.youmai.dao;

import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.GiveMeMoneyList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.ShareCode;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送接口
 *
 */
public class GiveMeMoneyDao extends BaseDao {

    /**
     * Only delegates to BaseDao; every method here is static, so callers never need an instance.
     */
    public GiveMeMoneyDao() {
        super();
    }

    /**
     * 获取钱包列表
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static GiveMeMoneyList getMoneypocketList(Query queryInfo)throws Exception {
        GiveMeMoneyList info = null;
        if(queryInfo != null) {
            // The body comes from Query.toMoneyPocketList(). The JSONObject constructor throws
            // when the reply is not a JSON object, and that exception propagates out of this
            // method.
            String request = HttpGetOrPost.getHttpPost(URL_GET_MONEY_POCKET_LIST,queryInfo.toMoneyPocketList());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new GiveMeMoneyList();
                ArrayList<GiveMeMoney> lists = new ArrayList<GiveMeMoney>();
                // The top-level fields must be read here, before the loop below reassigns json to
                // each array element; read after the loop, they would come from the last item
                // instead. optInt gives 0 when the count key is absent.
                info.setRuleUrl(json.optString("rule_url"));
                info.setGetMoneyPocketCount(json.optInt("get_money_pocket_count"));
                // Unlike the opt reads, getJSONArray throws when get_money_pocket_items is missing
                // or is not an array. An accepted reply without it therefore fails the whole call
                // rather than returning an empty list, while an empty array yields an empty list.
                JSONArray array = json.getJSONArray("get_money_pocket_items");
                for (int i = 0; i < array.length(); i++) {
                    json = array.getJSONObject(i);
                    GiveMeMoney mInfo = new GiveMeMoney();
                    // optString turns each missing key into an empty string rather than null, so
                    // callers can read these fields without null checks even when the server omits
                    // some of them.
                    mInfo.setId(json.optString("id"));
                    mInfo.setName(json.optString("name"));
                    mInfo.setPicUrl(json.optString("pic_url"));
                    mInfo.setDescription(json.optString("description"));
                    mInfo.setNumberRemark(json.optString("number_remark"));
                    mInfo.setStatus(json.optString("status"));
                    mInfo.setShareNum(json.optString("share_num"));
                    mInfo.setSecondShareRemark(json.optString("second_share_remark"));
                    mInfo.setShareUrl(json.optString("share_url"));
                    mInfo.setShareDetailUrl(json.optString("share_detail_url"));
                    mInfo.setShareId(json.optString("share_id"));
                    mInfo.setShareRuleUrl(json.optString("share_rule_url"));
                    mInfo.setSharePicUrl(json.optString("share_pic_url"));
                    mInfo.setBuildingId(json.optString("building_id"));
                    // The reply key join_status is stored through setJoinState, so the key and the
                    // setter names differ here.
                    mInfo.setJoinState(json.optString("join_status"));
                    lists.add(mInfo);
                }
                // The list is attached only after every element has been converted, so an
                // exception inside the loop leaves no partial result for the caller.
                info.setGetMoneyPocketItems(lists);
            }
        }
        return info;
    }

    /**
     * 分享回调接口
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static GiveMeMoney sendShareOk(Query queryInfo)throws Exception {
        GiveMeMoney info = null;
        if(queryInfo != null) {
            // Reports a completed share using Query.toSendShareOk(). From an accepted reply only
            // result, total_money, code and description are copied, all as strings, into a fresh
            // GiveMeMoney that has none of the list fields filled.
            String request = HttpGetOrPost.getHttpPost(URL_SEND_SHARE_OK,queryInfo.toSendShareOk());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new GiveMeMoney();
                info.setResult(json.optString("result"));
                info.setTotalMoney(json.optString("total_money"));
                info.setCode(json.optString("code"));
                info.setDescription(json.optString("description"));
            }
        }
        return info;
    }
    /**
     * 点击‘转到你账户里’
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static UserInfo giveMeMoney(UserInfo queryInfo)throws Exception {
        UserInfo info = null;
        if (queryInfo != null) {
            // The payload is built by UserInfo.toGiveMeMoney(), and only left_money is copied from
            // an accepted reply into the returned UserInfo.
            String request = HttpGetOrPost.getHttpPost(URL_GIVE_ME_MONEY,queryInfo.toGiveMeMoney());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new UserInfo();
                info.setLeftMoney(json.optString("left_money"));
            }
        }
        return info;
    }
    /**
     * 设置支付密码
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static boolean setPayPassword(UserInfo queryInfo)throws Exception {
        boolean flag = false;
        if(queryInfo != null) {
            // The reply is parsed only for the status check: true means ParsingJsonString.parsing
            // accepted it, and no reply field is kept.
            String request = HttpGetOrPost.getHttpPost(URL_SET_PAY_PASSWORD,queryInfo.toPayPassword());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                flag = true;
            }
        }
        return flag;
    }
    /**
     * 修改重置支付密码
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static boolean resetPayPassword(UserInfo queryInfo)throws Exception {
        boolean flag = false;
        if(queryInfo != null) {
            // Same flow as setPayPassword, but the body comes from toResetPayPassword() and is
            // sent to the reset URL.
            String request = HttpGetOrPost.getHttpPost(URL_RESET_PAY_PASSWORD,queryInfo.toResetPayPassword());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取认证及银行卡信息
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static UserInfo getAuth(UserInfo queryInfo)throws Exception {
        UserInfo info = null;
        if(queryInfo != null) {
            String request = HttpGetOrPost.getHttpPost(URL_GET_AUTH,queryInfo.toGetAuth());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new UserInfo();
                info.setAuth(json.optString("auth"));
                info.setBankCard(json.optString("bank_card"));
                info.setAccountBank(json.optString("account_bank"));
                // The reply key account_name is stored as the receive-money name, and
                // identified_url as the identity image.
                info.setReceiveMoneyName(json.optString("account_name"));
                info.setIdentifyImg(json.optString("identified_url"));
            }
        }
        return info;
    }

    /**
     * 验证邀请码是否有效
     * @param queryInfo
     * @return
     * @throws Exception
     */
    public static ShareCode searchShareCode(ShareCode queryInfo)throws Exception {
        ShareCode info = null;
        if(queryInfo != null) {
            // The body comes from ShareCode's own toGetAuth() rather than UserInfo's. The
            // building, share and status fields of an accepted reply are copied into a new
            // ShareCode.
            String request = HttpGetOrPost.getHttpPost(URL_SEARCHSHARECODE,queryInfo.toGetAuth());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new ShareCode();
                info.setRequest(json.optString("request"));
                info.setCode(json.optString("code"));
                info.setBuildingName(json.optString("building_name"));
                info.setBuildingId(json.optString("building_id"));
                info.setShareName(json.optString("share_name"));
                info.setShareDetailUrl(json.optString("share_detail_url"));
                info.setShareTime(json.optString("share_time"));
                info.setShareMember(json.optString("share_member"));
                info.setStatus(json.optString("status"));
                info.setJoinStatus(json.optString("join_status"));
            }
        }
        return info;
    }
    /**
     * Counterpart of sendShareOk that posts Query.toSendShareOkByMobile() to URL_SHAREOKMOBILE. It
     * returns the same four reply fields, but in a ShareCode, where the money value goes through
     * setTotal_money.
     */
    public static ShareCode sendShareOkByMobile(Query queryInfo)throws Exception {
        ShareCode info = null;
        if(queryInfo != null) {
            String request = HttpGetOrPost.getHttpPost(URL_SHAREOKMOBILE,queryInfo.toSendShareOkByMobile());
            JSONObject json = new JSONObject(request);
            if(ParsingJsonString.parsing(json)) {
                info = new ShareCode();
                info.setTotal_money(json.optString("total_money"));
                info.setCode(json.optString("code"));
                info.setDescription(json.optString("description"));
                info.setResult(json.optString("result"));

            }
        }
        return info;
    }
}
