package com.telmevo.xxt;

public final class R {

  public static final class styleable {

    public static final int[] RippleButtonAttributes = {
          };
    /**
     * Attributes that can be used with a CircleImageView
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #CircleImageView_border_color com.telmevo.xxt:border_color}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #CircleImageView_border_width com.telmevo.xxt:border_width}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #CircleImageView_border_color
     * @see #CircleImageView_border_width
     */
    public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#border_width}
     * attribute's value can be found in the {@link #CircleImageView} array.
     *
     * @attr name com.telmevo.xxt:border_width
     */
    public static final int CircleImageView_border_width = 0;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#border_color}
     * attribute's value can be found in the {@link #CircleImageView} array.
     *
     * @attr name com.telmevo.xxt:border_color
     */
    public static final int CircleImageView_border_color = 1;
    /**
     * Attributes that can be used with a PtrClassicHeader
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrClassicHeader_ptr_rotate_ani_time com.telmevo.xxt:ptr_rotate_ani_time}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #PtrClassicHeader_ptr_rotate_ani_time
     */
    public static final int[] PtrClassicHeader = {
            0x7f010013
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_rotate_ani_time}
     * attribute's value can be found in the {@link #PtrClassicHeader} array.
     *
     * @attr name com.telmevo.xxt:ptr_rotate_ani_time
     */
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
    /**
     * Attributes that can be used with a PtrFrameLayout
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_header com.telmevo.xxt:ptr_header}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_content com.telmevo.xxt:ptr_content}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_footer com.telmevo.xxt:ptr_footer}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_resistance com.telmevo.xxt:ptr_resistance}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_resistance_header com.telmevo.xxt:ptr_resistance_header}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_resistance_footer com.telmevo.xxt:ptr_resistance_footer}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh com.telmevo.xxt:ptr_ratio_of_header_height_to_refresh}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_back_refresh com.telmevo.xxt:ptr_duration_to_back_refresh}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_back_header com.telmevo.xxt:ptr_duration_to_back_header}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_back_footer com.telmevo.xxt:ptr_duration_to_back_footer}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_close_either com.telmevo.xxt:ptr_duration_to_close_either}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_close_header com.telmevo.xxt:ptr_duration_to_close_header}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_duration_to_close_footer com.telmevo.xxt:ptr_duration_to_close_footer}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_pull_to_fresh com.telmevo.xxt:ptr_pull_to_fresh}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_keep_header_when_refresh com.telmevo.xxt:ptr_keep_header_when_refresh}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #PtrFrameLayout_ptr_mode com.telmevo.xxt:ptr_mode}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #PtrFrameLayout_ptr_header
     * @see #PtrFrameLayout_ptr_content
     * @see #PtrFrameLayout_ptr_footer
     * @see #PtrFrameLayout_ptr_resistance
     * @see #PtrFrameLayout_ptr_resistance_header
     * @see #PtrFrameLayout_ptr_resistance_footer
     * @see #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh
     * @see #PtrFrameLayout_ptr_duration_to_back_refresh
     * @see #PtrFrameLayout_ptr_duration_to_back_header
     * @see #PtrFrameLayout_ptr_duration_to_back_footer
     * @see #PtrFrameLayout_ptr_duration_to_close_either
     * @see #PtrFrameLayout_ptr_duration_to_close_header
     * @see #PtrFrameLayout_ptr_duration_to_close_footer
     * @see #PtrFrameLayout_ptr_pull_to_fresh
     * @see #PtrFrameLayout_ptr_keep_header_when_refresh
     * @see #PtrFrameLayout_ptr_mode
     */
    public static final int[] PtrFrameLayout = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_header
     */
    public static final int PtrFrameLayout_ptr_header = 0;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_content}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_content
     */
    public static final int PtrFrameLayout_ptr_content = 1;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_footer}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_footer
     */
    public static final int PtrFrameLayout_ptr_footer = 2;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_resistance}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_resistance
     */
    public static final int PtrFrameLayout_ptr_resistance = 3;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_resistance_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_resistance_header
     */
    public static final int PtrFrameLayout_ptr_resistance_header = 4;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_resistance_footer}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_resistance_footer
     */
    public static final int PtrFrameLayout_ptr_resistance_footer = 5;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_ratio_of_header_height_to_refresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_ratio_of_header_height_to_refresh
     */
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 6;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_back_refresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_back_refresh
     */
    public static final int PtrFrameLayout_ptr_duration_to_back_refresh = 7;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_back_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_back_header
     */
    public static final int PtrFrameLayout_ptr_duration_to_back_header = 8;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_back_footer}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_back_footer
     */
    public static final int PtrFrameLayout_ptr_duration_to_back_footer = 9;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_close_either}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_close_either
     */
    public static final int PtrFrameLayout_ptr_duration_to_close_either = 10;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_close_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_close_header
     */
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 11;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_duration_to_close_footer}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_duration_to_close_footer
     */
    public static final int PtrFrameLayout_ptr_duration_to_close_footer = 12;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_pull_to_fresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_pull_to_fresh
     */
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 13;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_keep_header_when_refresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_keep_header_when_refresh
     */
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 14;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#ptr_mode}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     *
     * @attr name com.telmevo.xxt:ptr_mode
     */
    public static final int PtrFrameLayout_ptr_mode = 15;
    /**
     * Attributes that can be used with a SlidingMenu
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #SlidingMenu_rightPadding com.telmevo.xxt:rightPadding}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #SlidingMenu_rightPadding
     */
    public static final int[] SlidingMenu = {
            0x7f010002
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#rightPadding}
     * attribute's value can be found in the {@link #SlidingMenu} array.
     *
     * @attr name com.telmevo.xxt:rightPadding
     */
    public static final int SlidingMenu_rightPadding = 0;
    /**
     * Attributes that can be used with a SwipeToLoadLayout
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_refresh_enabled com.telmevo.xxt:refresh_enabled}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_load_more_enabled com.telmevo.xxt:load_more_enabled}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_swipe_style com.telmevo.xxt:swipe_style}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_refresh_trigger_offset com.telmevo.xxt:refresh_trigger_offset}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_load_more_trigger_offset com.telmevo.xxt:load_more_trigger_offset}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_refresh_final_drag_offset com.telmevo.xxt:refresh_final_drag_offset}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_load_more_final_drag_offset com.telmevo.xxt:load_more_final_drag_offset}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_release_to_refreshing_scrolling_duration com.telmevo.xxt:release_to_refreshing_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_refresh_complete_delay_duration com.telmevo.xxt:refresh_complete_delay_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration com.telmevo.xxt:refresh_complete_to_default_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_default_to_refreshing_scrolling_duration com.telmevo.xxt:default_to_refreshing_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_release_to_loading_more_scrolling_duration com.telmevo.xxt:release_to_loading_more_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_load_more_complete_delay_duration com.telmevo.xxt:load_more_complete_delay_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration com.telmevo.xxt:load_more_complete_to_default_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #SwipeToLoadLayout_default_to_loading_more_scrolling_duration com.telmevo.xxt:default_to_loading_more_scrolling_duration}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #SwipeToLoadLayout_refresh_enabled
     * @see #SwipeToLoadLayout_load_more_enabled
     * @see #SwipeToLoadLayout_swipe_style
     * @see #SwipeToLoadLayout_refresh_trigger_offset
     * @see #SwipeToLoadLayout_load_more_trigger_offset
     * @see #SwipeToLoadLayout_refresh_final_drag_offset
     * @see #SwipeToLoadLayout_load_more_final_drag_offset
     * @see #SwipeToLoadLayout_release_to_refreshing_scrolling_duration
     * @see #SwipeToLoadLayout_refresh_complete_delay_duration
     * @see #SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration
     * @see #SwipeToLoadLayout_default_to_refreshing_scrolling_duration
     * @see #SwipeToLoadLayout_release_to_loading_more_scrolling_duration
     * @see #SwipeToLoadLayout_load_more_complete_delay_duration
     * @see #SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration
     * @see #SwipeToLoadLayout_default_to_loading_more_scrolling_duration
     */
    public static final int[] SwipeToLoadLayout = {
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 
            0x7f01002a, 0x7f01002b, 0x7f01002c
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#refresh_enabled}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:refresh_enabled
     */
    public static final int SwipeToLoadLayout_refresh_enabled = 0;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#load_more_enabled}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:load_more_enabled
     */
    public static final int SwipeToLoadLayout_load_more_enabled = 1;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#swipe_style}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:swipe_style
     */
    public static final int SwipeToLoadLayout_swipe_style = 2;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#refresh_trigger_offset}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:refresh_trigger_offset
     */
    public static final int SwipeToLoadLayout_refresh_trigger_offset = 3;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#load_more_trigger_offset}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:load_more_trigger_offset
     */
    public static final int SwipeToLoadLayout_load_more_trigger_offset = 4;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#refresh_final_drag_offset}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:refresh_final_drag_offset
     */
    public static final int SwipeToLoadLayout_refresh_final_drag_offset = 5;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#load_more_final_drag_offset}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:load_more_final_drag_offset
     */
    public static final int SwipeToLoadLayout_load_more_final_drag_offset = 6;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#release_to_refreshing_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:release_to_refreshing_scrolling_duration
     */
    public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 7;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#refresh_complete_delay_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:refresh_complete_delay_duration
     */
    public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 8;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#refresh_complete_to_default_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:refresh_complete_to_default_scrolling_duration
     */
    public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 9;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#default_to_refreshing_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:default_to_refreshing_scrolling_duration
     */
    public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 10;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#release_to_loading_more_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:release_to_loading_more_scrolling_duration
     */
    public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 11;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#load_more_complete_delay_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:load_more_complete_delay_duration
     */
    public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 12;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#load_more_complete_to_default_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:load_more_complete_to_default_scrolling_duration
     */
    public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 13;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#default_to_loading_more_scrolling_duration}
     * attribute's value can be found in the {@link #SwipeToLoadLayout} array.
     *
     * @attr name com.telmevo.xxt:default_to_loading_more_scrolling_duration
     */
    public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 14;
    /**
     * Attributes that can be used with a ProgressWheel
     * <p>
     * Includes the following attributes:
     * <p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr>
     * <th>Attribute</th>
     * <th>Description</th>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_progressIndeterminate com.telmevo.xxt:matProg_progressIndeterminate}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_barColor com.telmevo.xxt:matProg_barColor}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_rimColor com.telmevo.xxt:matProg_rimColor}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_rimWidth com.telmevo.xxt:matProg_rimWidth}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_spinSpeed com.telmevo.xxt:matProg_spinSpeed}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_barSpinCycleTime com.telmevo.xxt:matProg_barSpinCycleTime}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_circleRadius com.telmevo.xxt:matProg_circleRadius}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_fillRadius com.telmevo.xxt:matProg_fillRadius}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_barWidth com.telmevo.xxt:matProg_barWidth}</code></td>
     * <td></td>
     * </tr>
     * <tr>
     * <td><code>{@link #ProgressWheel_matProg_linearProgress com.telmevo.xxt:matProg_linearProgress}</code></td>
     * <td></td>
     * </tr>
     * </table>
     * @see #ProgressWheel_matProg_progressIndeterminate
     * @see #ProgressWheel_matProg_barColor
     * @see #ProgressWheel_matProg_rimColor
     * @see #ProgressWheel_matProg_rimWidth
     * @see #ProgressWheel_matProg_spinSpeed
     * @see #ProgressWheel_matProg_barSpinCycleTime
     * @see #ProgressWheel_matProg_circleRadius
     * @see #ProgressWheel_matProg_fillRadius
     * @see #ProgressWheel_matProg_barWidth
     * @see #ProgressWheel_matProg_linearProgress
     */
    public static final int[] ProgressWheel = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
            0x7f01001c, 0x7f01001d
          };
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_progressIndeterminate}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_progressIndeterminate
     */
    public static final int ProgressWheel_matProg_progressIndeterminate = 0;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_barColor}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_barColor
     */
    public static final int ProgressWheel_matProg_barColor = 1;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_rimColor}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_rimColor
     */
    public static final int ProgressWheel_matProg_rimColor = 2;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_rimWidth}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_rimWidth
     */
    public static final int ProgressWheel_matProg_rimWidth = 3;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_spinSpeed}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_spinSpeed
     */
    public static final int ProgressWheel_matProg_spinSpeed = 4;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_barSpinCycleTime}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_barSpinCycleTime
     */
    public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_circleRadius}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_circleRadius
     */
    public static final int ProgressWheel_matProg_circleRadius = 6;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_fillRadius}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_fillRadius
     */
    public static final int ProgressWheel_matProg_fillRadius = 7;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_barWidth}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_barWidth
     */
    public static final int ProgressWheel_matProg_barWidth = 8;
    /**
     * <p>This symbol is the offset where the {@link com.telmevo.xxt.R.attr#matProg_linearProgress}
     * attribute's value can be found in the {@link #ProgressWheel} array.
     *
     * @attr name com.telmevo.xxt:matProg_linearProgress
     */
    public static final int ProgressWheel_matProg_linearProgress = 9;
  }
}
