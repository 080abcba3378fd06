/*
 * Holds a fixed table of drawable identifiers as public static final int fields, each name mapped
 * to one number, with no methods and no instance state. Callers read a field by name to get an
 * identifier and never compute one. Most fields get their value in place as compile-time
 * constants. Four checkbox and passcode icon fields are left blank and get their values in the
 * static block at the end, which runs once when the class is first initialized. Across all fields
 * the values are distinct and rise in declaration order.
 */
package app.drawable;

/**
 * Being final, the class cannot be subclassed. Every member is static, so no instance is ever
 * needed to read a value.
 */
public final class DrawableRes {
  /**
   * Initialized inline, this field and others like it are compile-time constants. Classes that use
   * them get the number copied in when they are compiled, so any class built against an older
   * value keeps that value until it is recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=2131165276;

  public static final int abc_action_bar_item_background_material=2131165277;

  public static final int abc_btn_borderless_material=2131165278;

  public static final int abc_btn_check_material=2131165279;

  /**
   * The sequence jumps from 2131165279 to 2131165281 here, so no field in this class holds
   * 2131165280. Keep new values unique, because code that switches on these numbers depends on
   * each one appearing once.
   */
  public static final int abc_btn_check_to_on_mtrl_000=2131165281;

  public static final int abc_btn_check_to_on_mtrl_015=2131165282;

  public static final int abc_btn_colored_material=2131165283;

  public static final int abc_btn_default_mtrl_shape=2131165284;

  public static final int abc_btn_radio_material=2131165285;

  public static final int abc_btn_radio_to_on_mtrl_000=2131165287;

  public static final int abc_btn_radio_to_on_mtrl_015=2131165288;

  public static final int abc_btn_switch_to_on_mtrl_00001=2131165289;

  public static final int abc_btn_switch_to_on_mtrl_00012=2131165290;

  public static final int abc_cab_background_internal_bg=2131165291;

  public static final int abc_cab_background_top_material=2131165292;

  public static final int abc_cab_background_top_mtrl_alpha=2131165293;

  public static final int abc_control_background_material=2131165294;

  public static final int abc_dialog_material_background=2131165295;

  public static final int abc_edit_text_material=2131165296;

  public static final int abc_ic_ab_back_material=2131165297;

  public static final int abc_ic_arrow_drop_right_black_24dp=2131165298;

  public static final int abc_ic_clear_material=2131165299;

  public static final int abc_ic_commit_search_api_mtrl_alpha=2131165300;

  public static final int abc_ic_go_search_api_material=2131165301;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=2131165302;

  public static final int abc_ic_menu_cut_mtrl_alpha=2131165303;

  public static final int abc_ic_menu_overflow_material=2131165304;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=2131165305;

  public static final int abc_ic_menu_selectall_mtrl_alpha=2131165306;

  public static final int abc_ic_menu_share_mtrl_alpha=2131165307;

  public static final int abc_ic_search_api_material=2131165308;

  public static final int abc_ic_star_black_16dp=2131165309;

  public static final int abc_ic_star_black_36dp=2131165310;

  public static final int abc_ic_star_black_48dp=2131165311;

  public static final int abc_ic_star_half_black_16dp=2131165312;

  public static final int abc_ic_star_half_black_36dp=2131165313;

  public static final int abc_ic_star_half_black_48dp=2131165314;

  public static final int abc_ic_voice_search_api_material=2131165315;

  public static final int abc_item_background_holo_dark=2131165316;

  public static final int abc_item_background_holo_light=2131165317;

  /**
   * The sequence skips 2131165318 between the previous field and this one. Values are not dense,
   * so indexing an array by identifier minus the first value would leave empty slots.
   */
  public static final int abc_list_divider_mtrl_alpha=2131165319;

  public static final int abc_list_focused_holo=2131165320;

  public static final int abc_list_longpressed_holo=2131165321;

  public static final int abc_list_pressed_holo_dark=2131165322;

  public static final int abc_list_pressed_holo_light=2131165323;

  public static final int abc_list_selector_background_transition_holo_dark=2131165324;

  public static final int abc_list_selector_background_transition_holo_light=2131165325;

  public static final int abc_list_selector_disabled_holo_dark=2131165326;

  public static final int abc_list_selector_disabled_holo_light=2131165327;

  public static final int abc_list_selector_holo_dark=2131165328;

  public static final int abc_list_selector_holo_light=2131165329;

  public static final int abc_menu_hardkey_panel_mtrl_mult=2131165330;

  public static final int abc_popup_background_mtrl_mult=2131165331;

  public static final int abc_ratingbar_indicator_material=2131165332;

  public static final int abc_ratingbar_material=2131165333;

  public static final int abc_ratingbar_small_material=2131165334;

  public static final int abc_scrubber_control_off_mtrl_alpha=2131165335;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=2131165336;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=2131165337;

  public static final int abc_scrubber_primary_mtrl_alpha=2131165338;

  public static final int abc_scrubber_track_mtrl_alpha=2131165339;

  public static final int abc_seekbar_thumb_material=2131165340;

  public static final int abc_seekbar_tick_mark_material=2131165341;

  public static final int abc_seekbar_track_material=2131165342;

  public static final int abc_spinner_mtrl_am_alpha=2131165343;

  public static final int abc_spinner_textfield_background_material=2131165344;

  public static final int abc_switch_thumb_material=2131165345;

  public static final int abc_switch_track_mtrl_alpha=2131165346;

  public static final int abc_tab_indicator_material=2131165347;

  public static final int abc_tab_indicator_mtrl_alpha=2131165348;

  public static final int abc_text_cursor_material=2131165349;

  public static final int abc_text_select_handle_left_mtrl_dark=2131165350;

  public static final int abc_text_select_handle_left_mtrl_light=2131165351;

  public static final int abc_text_select_handle_middle_mtrl_dark=2131165352;

  public static final int abc_text_select_handle_middle_mtrl_light=2131165353;

  public static final int abc_text_select_handle_right_mtrl_dark=2131165354;

  public static final int abc_text_select_handle_right_mtrl_light=2131165355;

  public static final int abc_textfield_activated_mtrl_alpha=2131165356;

  public static final int abc_textfield_default_mtrl_alpha=2131165357;

  public static final int abc_textfield_search_activated_mtrl_alpha=2131165358;

  public static final int abc_textfield_search_default_mtrl_alpha=2131165359;

  public static final int abc_textfield_search_material=2131165360;

  public static final int abc_vector_test=2131165361;

  /**
   * The values go on rising through this group of app-level drawables with no repeats, continuing
   * from the last value above.
   */
  public static final int action_button_bg=2131165362;

  public static final int action_gray_button=2131165363;

  public static final int baseline_remove_red_eye_black_18dp=2131165367;

  public static final int bg_btn_blue=2131165368;

  public static final int button_brown=2131165377;

  public static final int button_brown_disabled=2131165378;

  public static final int button_grey=2131165379;

  /**
   * Along with unchecked and the checkbox icon pairs below, this field holds a separate identifier
   * for each state. Code that picks a state compares against these fields and does not derive one
   * value from another.
   */
  public static final int checked=2131165381;

  public static final int checkmark_selected=2131165382;

  /**
   * This value is 44 above the previous field, the largest jump in the table.
   */
  public static final int custom_checkbox=2131165426;

  public static final int down_arrow_hide=2131165436;

  public static final int drop_shadow=2131165437;

  /**
   * This blank final has no initializer, so it is not a constant expression. It cannot be used as
   * a switch case label, and readers fetch its value at run time, which triggers class
   * initialization. Java requires it to be definitely assigned exactly once, and that happens in
   * the static block.
   */
  public static final int ic_checkbox_selected;

  public static final int ic_checkbox_unselected;

  /**
   * Like ic_checkbox_selected, this field and ic_show_passcode are blank finals, so they are only
   * readable as field accesses.
   */
  public static final int ic_hide_passcode;

  public static final int ic_show_passcode;

  /**
   * After the four blank finals, inline constants resume, and their values still sit above the
   * values the static block assigns.
   */
  public static final int layout_progress_bg=2131165463;

  public static final int layout_shadow=2131165464;

  public static final int notification_template_icon_bg=2131165477;

  public static final int paytm_assist=2131165481;

  public static final int paytm_assist_icon=2131165482;

  public static final int paytm_assist_logo=2131165483;

  /**
   * This field is the counterpart of checked; the two identifiers are distinct and unrelated by
   * any arithmetic.
   */
  public static final int unchecked=2131165487;

  public static final int up_arrow_show=2131165488;

  static {
    // This block runs once, after the inline initializers above, in textual order. If it is
    // removed, or any assignment is dropped or repeated, the compiler rejects the class because a
    // blank final would be unassigned or assigned twice.
    ic_checkbox_selected = 2131165441;
    ic_checkbox_unselected = 2131165442;
    ic_hide_passcode = 2131165447;
    // This last assignment keeps the values ascending: 2131165457 falls between ic_hide_passcode
    // and layout_progress_bg.
    ic_show_passcode = 2131165457;
  }
}
