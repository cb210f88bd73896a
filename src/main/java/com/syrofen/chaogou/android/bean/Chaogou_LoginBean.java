package com.syrofen.chaogou.android.bean;

import com.syrofen.mango.android.bean.Mango_LoginBean;

/**
 * 登录返回：与芒果共用同一个登录接口，字段见 Mango_LoginBean
 */
public class Chaogou_LoginBean extends Mango_LoginBean {
}
