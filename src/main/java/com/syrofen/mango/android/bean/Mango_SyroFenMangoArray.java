/*
 * Pairs two Prize entries as left and right; both stay null until their setters run.
 */
package com.syrofen.mango.android.bean;

public class Mango_SyroFenMangoArray {
	private Mango_SyroFenMangoBean.Prize left;
	private Mango_SyroFenMangoBean.Prize right;
	public Mango_SyroFenMangoBean.Prize getLeft() {
		return left;
	}
	public void setLeft(Mango_SyroFenMangoBean.Prize left) {
		this.left = left;
	}
	public Mango_SyroFenMangoBean.Prize getRight() {
		return right;
	}
	public void setRight(Mango_SyroFenMangoBean.Prize right) {
		this.right = right;
	}
	
	
}
