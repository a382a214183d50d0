package com.tortato.microbeauty.ui.controller;

/**
 * The AI makeup showcase on the VIP page: one cover image per item, drawn as VipBeautyImgAdapter
 * draws the beauty showcase.
 */
public class VipMakeupAdapter extends VipBeautyImgAdapter {
}
