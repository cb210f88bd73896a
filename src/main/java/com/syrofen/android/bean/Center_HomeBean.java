/*
 * Data holder for the home screen, made of top-level arrays of nested item types with getters
 * only, so every field stays null until something fills it. The part1 type serves both part1 and
 * part2. Five empty ClassLink subclasses give each category section its own element type while
 * sharing one name-and-url shape. Item types that override toString return their title, so
 * adapters can show them directly.
 */
package com.syrofen.android.bean;

/**
 * 首页数据：潮购（part1/part2/part3）、新闻焦点（jiaodian）、个人空间（KongJianpart1~5）、
 * 分类信息（fangchanblock/fuwu/chushou/jiaoyou/zhaopin/jiaoyu）
 */
public class Center_HomeBean {

	private part1[] part1;
	// part2 与 part1 结构相同
	private part1[] part2;
	private part3[] part3;
	private jiaodian[] jiaodian;
	/**
	 * The five personal-space arrays share one element type. Each getter returns the array itself,
	 * so changes a caller makes to its elements are seen by this bean.
	 */
	private KongJianpart[] KongJianpart1;
	private KongJianpart[] KongJianpart2;
	private KongJianpart[] KongJianpart3;
	private KongJianpart[] KongJianpart4;
	private KongJianpart[] KongJianpart5;
	private fangchanblock[] fangchanblock;
	private fuwu[] fuwu;
	private chushou[] chushou;
	private jiaoyou[] jiaoyou;
	private zhaopin[] zhaopin;
	private jiaoyu[] jiaoyu;

	public part1[] getPart1() {
		return part1;
	}

	public part1[] getPart2() {
		return part2;
	}

	public part3[] getPart3() {
		return part3;
	}

	public jiaodian[] getJiaodian() {
		return jiaodian;
	}

	public KongJianpart[] getKongJianpart1() {
		return KongJianpart1;
	}

	public KongJianpart[] getKongJianpart2() {
		return KongJianpart2;
	}

	public KongJianpart[] getKongJianpart3() {
		return KongJianpart3;
	}

	public KongJianpart[] getKongJianpart4() {
		return KongJianpart4;
	}

	public KongJianpart[] getKongJianpart5() {
		return KongJianpart5;
	}

	public fangchanblock[] getFangchanblock() {
		return fangchanblock;
	}

	public fuwu[] getFuwu() {
		return fuwu;
	}

	public chushou[] getChushou() {
		return chushou;
	}

	public jiaoyou[] getJiaoyou() {
		return jiaoyou;
	}

	public zhaopin[] getZhaopin() {
		return zhaopin;
	}

	public jiaoyu[] getJiaoyu() {
		return jiaoyu;
	}

	/**
	 * 潮购图片位：图片、标题、大类ID、小类ID
	 */
	public static class part1 {
		/**
		 * Field names keep their mixed case as they stand. The getters return them unchanged, and
		 * no value is trimmed or checked here.
		 */
		private String PicSrc;
		private String Title_1;
		private String CategoryID;
		private String CategoryIDB;

		public String getPicSrc() {
			return PicSrc;
		}

		public String getTitle_1() {
			return Title_1;
		}

		public String getCategoryID() {
			return CategoryID;
		}

		public String getCategoryIDB() {
			return CategoryIDB;
		}
	}

	/**
	 * 潮购文字列表：标题、商品地址
	 */
	public static class part3 {
		/**
		 * Title_2 has no getter, so the title can only be read through toString.
		 */
		private String Title_2;
		private String Url_2;

		public String getUrl_2() {
			return Url_2;
		}

		/**
		 * An adapter listing part3 items shows Title_2 through this method, and it shows null text
		 * when the title is missing.
		 */
		@Override
		public String toString() {
			return Title_2;
		}
	}

	/**
	 * 新闻焦点：图片、标题、链接
	 */
	public static class jiaodian {
		private String newspic;
		private String title;
		private String linkurl;

		public String getNewspic() {
			return newspic;
		}

		public String getTitle() {
			return title;
		}

		public String getLinkurl() {
			return linkurl;
		}

		/**
		 * Returns the same value as getTitle, so a jiaodian can be passed straight to an
		 * ArrayAdapter.
		 */
		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * 个人空间图片：图片、链接
	 */
	public static class KongJianpart {
		private String picsrc;
		private String linkurl;

		public String getPicsrc() {
			return picsrc;
		}

		public String getLinkurl() {
			return linkurl;
		}
	}

	/**
	 * 房产板块：板块名、类型ID
	 */
	public static class fangchanblock {
		private String BlockName;
		private String type_id;

		public String getBlockName() {
			return BlockName;
		}

		public String getType_id() {
			return type_id;
		}
	}

	/**
	 * 分类链接：分类名、地址（地址里带 category=分类ID&）
	 */
	public static class ClassLink {
		/**
		 * There is no separate id field; the category id can only be found inside url. ClassLink
		 * has no toString override, so callers read getClassname for display.
		 */
		private String classname;
		private String url;

		public String getClassname() {
			return classname;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * These empty subclasses give each section array its own element type; all their fields and
	 * getters come from ClassLink.
	 */
	public static class fuwu extends ClassLink {
	}

	public static class chushou extends ClassLink {
	}

	public static class jiaoyou extends ClassLink {
	}

	public static class zhaopin extends ClassLink {
	}

	public static class jiaoyu extends ClassLink {
	}
}
