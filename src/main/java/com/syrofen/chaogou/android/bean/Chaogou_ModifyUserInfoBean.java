package com.syrofen.chaogou.android.bean;

import com.syrofen.mango.android.bean.Mango_ModifyUserInfoBean;

/**
 * 用户资料：与芒果共用同一个资料接口，字段见 Mango_ModifyUserInfoBean
 */
public class Chaogou_ModifyUserInfoBean extends Mango_ModifyUserInfoBean {
}
