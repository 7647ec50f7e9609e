/*
 * Maps drawable resource names to integer ids through public static final int fields, with no
 * methods and no instance state. Fields initialized in their declarations are compile-time
 * constants that the compiler copies into reading classes; the 46 blank finals get their values in
 * the static initializer at the end and are read from this class after it is initialized. Taken in
 * declaration order, all ids ascend, contiguously from 0x7f070006 to 0x7f07005b and then with gaps
 * between later groups. Constant and blank-final fields interleave, so the static block must
 * supply each value that a declaration leaves out.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {

    /**
     * Lowest id in the class, 0x7f070006, assigned in the static block; the next field,
     * initialized in place, holds 0x7f070007.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material = 0x7f070007;
    /**
     * This and the next two fields are blank finals taking 0x7f070008, 0x7f070009 and 0x7f07000a
     * from the static block, which leads straight into 0x7f07000b below.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;

    /**
     * The numeric suffixes in these names do not predict the ids: 000 and 015 map to the adjacent
     * values 0x7f07000b and 0x7f07000c, so no id should be computed from the number in a name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;

    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;

    /**
     * Same pattern: 0x7f070011 and 0x7f070012, right after the radio animation id that the static
     * block sets to 0x7f070010.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;

    /**
     * Suffixes 00001 and 00012 again map to consecutive ids, 0x7f070013 and 0x7f070014.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;

    /**
     * Blank finals for 0x7f070015 through 0x7f070017, so the constant at 0x7f070018 below
     * continues the run.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = 0x7f07001f;

    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = 0x7f070022;

    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = 0x7f070026;

    /**
     * The star ids step by one per field, 0x7f070027 to 0x7f07002c, in name order rather than by
     * the size given in each name.
     */
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    /**
     * This blank final at 0x7f070031 sits between two constants, 0x7f070030 and 0x7f070032;
     * removing its assignment from the static block breaks compilation rather than shifting the
     * neighbouring values.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;

    /**
     * The only constant among the tab indicator and text fields around it: 0x7f07004e, flanked by
     * the static-block values 0x7f07004d and 0x7f07004f.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;

    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Constant 0x7f07005b, one above the final static-block value 0x7f07005a, ends the unbroken
     * run that began at 0x7f070006.
     */
    public static final int abc_vector_test = 0x7f07005b;

    /**
     * Ids jump from 0x7f07005b to 0x7f070065 here and again from 0x7f070068 to 0x7f07006f at the
     * radio group, so neighbouring fields in the source need not hold neighbouring ids.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070065;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070066;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070067;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070068;
    public static final int btn_radio_off_mtrl = 0x7f07006f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070070;
    public static final int btn_radio_on_mtrl = 0x7f070071;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070072;

    /**
     * A wider jump to 0x7f07016d; the notification ids then climb by one through 0x7f070178.
     */
    public static final int notification_action_background = 0x7f07016d;
    public static final int notification_bg = 0x7f07016e;
    public static final int notification_bg_low = 0x7f07016f;
    public static final int notification_bg_low_normal = 0x7f070170;
    public static final int notification_bg_low_pressed = 0x7f070171;
    public static final int notification_bg_normal = 0x7f070172;
    public static final int notification_bg_normal_pressed = 0x7f070173;
    public static final int notification_icon_background = 0x7f070174;
    public static final int notification_template_icon_bg = 0x7f070175;

    public static final int notification_template_icon_low_bg = 0x7f070176;
    public static final int notification_tile_bg = 0x7f070177;
    public static final int notify_panel_notification_icon_bg = 0x7f070178;

    /**
     * Last two ids, 0x7f070192 and 0x7f070193, after a further jump from 0x7f070178.
     */
    public static final int tooltip_frame_dark = 0x7f070192;
    public static final int tooltip_frame_light = 0x7f070193;

    static {
        // Executes once at class initialization and assigns each of the 46 blank finals exactly
        // once, as the language requires for a blank static final; reading one of these fields
        // from another class first initializes this class, which runs this block. The assignments
        // follow the declaration order above but do not depend on one another.
        abc_ab_share_pack_mtrl_alpha = 0x7f070006;
        abc_btn_borderless_material = 0x7f070008;
        abc_btn_check_material = 0x7f070009;
        abc_btn_check_material_anim = 0x7f07000a;
        abc_btn_colored_material = 0x7f07000d;
        abc_btn_default_mtrl_shape = 0x7f07000e;
        abc_btn_radio_material = 0x7f07000f;
        abc_btn_radio_material_anim = 0x7f070010;
        abc_cab_background_internal_bg = 0x7f070015;
        abc_cab_background_top_material = 0x7f070016;
        abc_cab_background_top_mtrl_alpha = 0x7f070017;
        abc_dialog_material_background = 0x7f070019;
        abc_edit_text_material = 0x7f07001a;
        abc_ic_ab_back_material = 0x7f07001b;
        abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
        abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
        abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
        abc_ic_menu_share_mtrl_alpha = 0x7f070025;
        abc_list_divider_mtrl_alpha = 0x7f070031;
        abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
        abc_popup_background_mtrl_mult = 0x7f07003d;
        abc_ratingbar_indicator_material = 0x7f07003e;
        abc_ratingbar_material = 0x7f07003f;
        abc_ratingbar_small_material = 0x7f070040;
        abc_seekbar_thumb_material = 0x7f070046;
        abc_seekbar_tick_mark_material = 0x7f070047;
        abc_seekbar_track_material = 0x7f070048;
        abc_spinner_mtrl_am_alpha = 0x7f070049;
        abc_spinner_textfield_background_material = 0x7f07004a;
        abc_switch_thumb_material = 0x7f07004b;
        abc_switch_track_mtrl_alpha = 0x7f07004c;
        abc_tab_indicator_material = 0x7f07004d;
        abc_text_cursor_material = 0x7f07004f;
        abc_text_select_handle_left_mtrl_dark = 0x7f070050;
        abc_text_select_handle_left_mtrl_light = 0x7f070051;
        abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
        abc_text_select_handle_middle_mtrl_light = 0x7f070053;
        abc_text_select_handle_right_mtrl_dark = 0x7f070054;
        abc_text_select_handle_right_mtrl_light = 0x7f070055;
        abc_textfield_activated_mtrl_alpha = 0x7f070056;
        abc_textfield_default_mtrl_alpha = 0x7f070057;
        abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
        abc_textfield_search_default_mtrl_alpha = 0x7f070059;
        // Highest blank-final value, 0x7f07005a, directly below the constant abc_vector_test at
        // 0x7f07005b.
        abc_textfield_search_material = 0x7f07005a;
    }
}
