/*
 * Builds a tutorial's display text for a given title by joining localized string resources with
 * sketch source constants, which reach this class through the static import of SketchArduino's
 * members. getTechArray supplies the ordered list of titles, and getInfoString turns one title
 * into text by matching it in a String switch. getLCTechInfoArray runs every title through
 * getInfoString and returns a lower-cased, tag-stripped array whose index i matches title i.
 * Titles in the array and in the switch must be identical, character for character, or the text
 * falls back to the debug_text resource.
 */
package com.lanvotro.arduinotutorialsexamples;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import static com.lanvotro.arduinotutorialsexamples.SketchArduino.*;

/**
 * Stateless holder of static methods with no fields, so calls from any thread share nothing here
 * except the Resources object reached through the Context.
 */
public class ArrayHelper {

    /**
     * Selects one case by exact title and concatenates that case's resource strings and sketch
     * constants from left to right, so the order written in each case is the order the reader
     * sees. A null tech throws NullPointerException at the switch, because Java switches on String
     * call hashCode and equals on the value.
     */
    public static String getInfoString(String tech, Context context) {
        String result;
        // Fetched once and reused by every getString call in the chosen case, so a case with
        // thirteen resources still makes only one getResources call.
        Resources resources = context.getResources();
        // Writes the requested title to the debug log on every call, including each of the calls
        // made by getLCTechInfoArray, so building the full array logs one line per title.
        Log.d("werek5-2", tech);
        // Matching is case-sensitive and exact: "blink" or "Blink " with a trailing space does not
        // reach the Blink case and ends in the default branch.
        switch (tech) {
            case "Analog Read Serial":
                // Three text pieces lead into the first sketch, then text and sketch alternate:
                // resource 4 before sketch 2, 5 before 3, and 6 before 4, giving six resources and
                // four sketches.
                result = resources.getString(R.string.analog_read_serial_1) + resources.getString(R.string.analog_read_serial_2) + resources.getString(R.string.analog_read_serial_3) + sketch_analog_read_serial_1 +
                        resources.getString(R.string.analog_read_serial_4) + sketch_analog_read_serial_2 + resources.getString(R.string.analog_read_serial_5) + sketch_analog_read_serial_3 +
                        resources.getString(R.string.analog_read_serial_6) + sketch_analog_read_serial_4;
                break;
            case "Bare Minimum":
                // Shortest sketch-bearing shape: two text pieces, then the single sketch, with no
                // text after it.
                result = resources.getString(R.string.bare_minimum_1) + resources.getString(R.string.bare_minimum_2) + sketch_bare_minimum_1;
                break;
            case "Blink":
                // Same pattern as Analog Read Serial: six resources and four sketches, where
                // resource k+2 sits right before sketch k for k from 2 to 4.
                result = resources.getString(R.string.blink_1) + resources.getString(R.string.blink_2) + resources.getString(R.string.blink_3) + sketch_blink_1 +
                        resources.getString(R.string.blink_4) + sketch_blink_2 + resources.getString(R.string.blink_5) + sketch_blink_3 + resources.getString(R.string.blink_6) + sketch_blink_4;
                break;
            case "Digital Read Serial":
                // Seven resources and five sketches; resources 5 and 6 are adjacent before sketch
                // 4, which is why the resource count exceeds the sketch count by two instead of by
                // one.
                result = resources.getString(R.string.digital_read_serial_1) + resources.getString(R.string.digital_read_serial_2) + sketch_digital_read_serial_1 +
                        resources.getString(R.string.digital_read_serial_3) + sketch_digital_read_serial_2 + resources.getString(R.string.digital_read_serial_4) + sketch_digital_read_serial_3 +
                        resources.getString(R.string.digital_read_serial_5) + resources.getString(R.string.digital_read_serial_6) + sketch_digital_read_serial_4 + resources.getString(R.string.digital_read_serial_7) + sketch_digital_read_serial_5;
                break;
            case "Fade":
                // The most common layout in this switch: three text pieces, then the whole sketch
                // as one constant.
                result = resources.getString(R.string.fade_1) + resources.getString(R.string.fade_2) + resources.getString(R.string.fade_3) + sketch_fade_1;
                break;
            case "Read Analog Voltage":
                // Seven resources and five sketches; after the first three text pieces, each
                // following resource introduces the next sketch part, ending with resource 7 and
                // sketch 5.
                result = resources.getString(R.string.read_analog_voltage_1) + resources.getString(R.string.read_analog_voltage_2) + resources.getString(R.string.read_analog_voltage_3) + sketch_read_analog_voltage_1 + resources.getString(R.string.read_analog_voltage_4)
                        + sketch_read_analog_voltage_2 + resources.getString(R.string.read_analog_voltage_5) + sketch_read_analog_voltage_3 + resources.getString(R.string.read_analog_voltage_6) + sketch_read_analog_voltage_4 +
                        resources.getString(R.string.read_analog_voltage_7) + sketch_read_analog_voltage_5;
                break;
            case "Blink Without Delay":
                // Three-resource, one-sketch layout like Fade, so the sketch closes the text.
                result = resources.getString(R.string.blink_without_delay_1) + resources.getString(R.string.blink_without_delay_2) + resources.getString(R.string.blink_without_delay_3) + sketch_blink_without_delay_1;
                break;
            case "Button":
                result = resources.getString(R.string.button_1) + resources.getString(R.string.button_2) + resources.getString(R.string.button_3) + sketch_button_1;
                break;
            case "Debounce":
                result = resources.getString(R.string.debounce_1) + resources.getString(R.string.debounce_2) + resources.getString(R.string.debounce_3) + sketch_debounce_1;
                break;
            case "Digital Input Pullup":
                // Eight resources and six sketches; resource k+2 precedes sketch k for every k
                // from 1 to 6.
                result = resources.getString(R.string.digital_input_pullup_1) + resources.getString(R.string.digital_input_pullup_2) + resources.getString(R.string.digital_input_pullup_3) + sketch_digital_input_pullup_1 + resources.getString(R.string.digital_input_pullup_4)
                        + sketch_digital_input_pullup_2 + resources.getString(R.string.digital_input_pullup_5) + sketch_digital_input_pullup_3 + resources.getString(R.string.digital_input_pullup_6) + sketch_digital_input_pullup_4 + resources.getString(R.string.digital_input_pullup_7) +
                        sketch_digital_input_pullup_5 + resources.getString(R.string.digital_input_pullup_8) + sketch_digital_input_pullup_6;
                break;
            case "State Change Detection":
                result = resources.getString(R.string.state_change_detection_1) + resources.getString(R.string.state_change_detection_2) + resources.getString(R.string.state_change_detection_3) + sketch_state_change_detection_1;
                break;
            case "Tone Keyboard":
                // Four text pieces come before sketch 1, then resource 5 introduces sketch 2.
                result = resources.getString(R.string.tone_keyboard_1) + resources.getString(R.string.tone_keyboard_2) + resources.getString(R.string.tone_keyboard_3) + resources.getString(R.string.tone_keyboard_4) + sketch_tone_keyboard_1 +
                        resources.getString(R.string.tone_keyboard_5) + sketch_tone_keyboard_2;
                break;
            case "Tone Melody":
                // Five text pieces before the single sketch, the longest lead-in of the
                // single-sketch cases.
                result = resources.getString(R.string.tone_melody_1) + resources.getString(R.string.tone_melody_2) + resources.getString(R.string.tone_melody_3) + resources.getString(R.string.tone_melody_4) + resources.getString(R.string.tone_melody_5) + sketch_tone_melody_1;
                break;
            case "Tone Multiple":
                result = resources.getString(R.string.tone_multiple_1) + resources.getString(R.string.tone_multiple_2) + resources.getString(R.string.tone_multiple_3) + sketch_tone_multiple_1;
                break;
            case "Tone Pitch Follower":
                result = resources.getString(R.string.tone_pitch_follower_1) + resources.getString(R.string.tone_pitch_follower_2) + resources.getString(R.string.tone_pitch_follower_3) + sketch_tone_pitch_follower_1;
                break;
            case "Analog In Out Serial":
                result = resources.getString(R.string.analog_in_out_serial_1) + resources.getString(R.string.analog_in_out_serial_2) + resources.getString(R.string.analog_in_out_serial_3) + sketch_analog_in_out_serial_1 +
                        resources.getString(R.string.analog_in_out_serial_4) + sketch_analog_in_out_serial_2;
                break;
            case "Analog Input":
                // Also five leading text pieces followed by one sketch.
                result = resources.getString(R.string.analog_input_1) + resources.getString(R.string.analog_input_2) + resources.getString(R.string.analog_input_3) + resources.getString(R.string.analog_input_4) + resources.getString(R.string.analog_input_5) + sketch_analog_input_1;
                break;
            case "Analog Write Mega":
                // Six resources and four sketches, alternating after the first three resources.
                result = resources.getString(R.string.analog_write_mega_1) + resources.getString(R.string.analog_write_mega_2) + resources.getString(R.string.analog_write_mega_3) + sketch_analog_write_mega_1 +
                        resources.getString(R.string.analog_write_mega_4) + sketch_analog_write_mega_2 + resources.getString(R.string.analog_write_mega_5) + sketch_analog_write_mega_3 + resources.getString(R.string.analog_write_mega_6) +
                        sketch_analog_write_mega_4;
                break;
            case "Calibration":
                // Same shape as Analog Write Mega: resource k+2 precedes sketch k for k from 1 to
                // 4.
                result = resources.getString(R.string.calibration_1) + resources.getString(R.string.calibration_2) + resources.getString(R.string.calibration_3) + sketch_calibration_1 + resources.getString(R.string.calibration_4)
                        + sketch_calibration_2 + resources.getString(R.string.calibration_5) + sketch_calibration_3 + resources.getString(R.string.calibration_6) + sketch_calibration_4;
                break;
            case "Fading":
                result = resources.getString(R.string.fading_1) + resources.getString(R.string.fading_2) + resources.getString(R.string.fading_3) + sketch_fading_1;
                break;
            case "Smoothing":
                result = resources.getString(R.string.smoothing_1) + resources.getString(R.string.smoothing_2) + resources.getString(R.string.smoothing_3) + sketch_smoothing_1;
                break;
            case "ASCII Table":
                // Two text pieces and one sketch, the same as Bare Minimum.
                result = resources.getString(R.string.ascii_table_1) +resources.getString(R.string.ascii_table_2) + sketch_ascii_table_1;
                break;
            case "Dimmer":
                // Text does not always end with a sketch: here resources 3 and 4 follow sketch 1,
                // so the sketch sits in the middle.
                result = resources.getString(R.string.dimmer_1) + resources.getString(R.string.dimmer_2) + sketch_dimmer_1 + resources.getString(R.string.dimmer_3) + resources.getString(R.string.dimmer_4);
                break;
            case "Graph":
                // Three resources, sketch 1, then two closing resources.
                result = resources.getString(R.string.graph_1) +resources.getString(R.string.graph_2) + resources.getString(R.string.graph_3)+ sketch_graph_1 + resources.getString(R.string.graph_4)+ resources.getString(R.string.graph_5);
                break;
            case "Midi":
                result = resources.getString(R.string.midi_1) +resources.getString(R.string.midi_2)+ resources.getString(R.string.midi_3)+ sketch_midi_1;
                break;
            case "Multi Serial Mega":
                // Resource ids here use multiserialmega without underscores, while the matched
                // title is "Multi Serial Mega"; the two are tied only by this case.
                result = resources.getString(R.string.multiserialmega_1) +resources.getString(R.string.multiserialmega_2)+ resources.getString(R.string.multiserialmega_3)+ sketch_multiserialmega_1;
                break;
            case "Physical Pixel":
                // Same five-resource, one-sketch layout as Graph, with the sketch third from the
                // end.
                result = resources.getString(R.string.physical_pixel_1) +resources.getString(R.string.physical_pixel_2)+ resources.getString(R.string.physical_pixel_3)+ sketch_physical_pixel_1 + resources.getString(R.string.physical_pixel_4) +resources.getString(R.string.physical_pixel_5);
                break;
            case "Read ASCII String":
                // Longest case: thirteen resources and eleven sketches, where resource k+2
                // precedes sketch k for each k from 1 to 11, so adding a part means renumbering
                // both sequences together.
                result = resources.getString(R.string.read_ascii_string_1) +resources.getString(R.string.read_ascii_string_2)+ resources.getString(R.string.read_ascii_string_3)+ sketch_read_ascii_string_1+ resources.getString(R.string.read_ascii_string_4)+ sketch_read_ascii_string_2+ resources.getString(R.string.read_ascii_string_5)+ sketch_read_ascii_string_3+ resources.getString(R.string.read_ascii_string_6)+ sketch_read_ascii_string_4+ resources.getString(R.string.read_ascii_string_7)+ sketch_read_ascii_string_5+ resources.getString(R.string.read_ascii_string_8)+ sketch_read_ascii_string_6+ resources.getString(R.string.read_ascii_string_9)+ sketch_read_ascii_string_7+ resources.getString(R.string.read_ascii_string_10)+ sketch_read_ascii_string_8+resources.getString(R.string.read_ascii_string_11)+ sketch_read_ascii_string_9+ resources.getString(R.string.read_ascii_string_12)+ sketch_read_ascii_string_10+ resources.getString(R.string.read_ascii_string_13)+ sketch_read_ascii_string_11;
                break;
            case "Serial Call Response":
                // Three resources, one sketch, then two closing resources; the ASCII variant below
                // has the same layout but is a separate title and case.
                result = resources.getString(R.string.serial_call_response_1)+resources.getString(R.string.serial_call_response_2)+resources.getString(R.string.serial_call_response_3)+sketch_serial_call_response_1+resources.getString(R.string.serial_call_response_4)+resources.getString(R.string.serial_call_response_5);
                break;
            case "Serial Call Response ASCII":
                result = resources.getString(R.string.serial_call_response_ascii_1)+resources.getString(R.string.serial_call_response_ascii_2)+resources.getString(R.string.serial_call_response_ascii_3)+sketch_serial_call_response_ascii_1+resources.getString(R.string.serial_call_response_ascii_4)+resources.getString(R.string.serial_call_response_ascii_5);
                break;
            case "Serial Event":
                // Two text pieces and one sketch.
                result = resources.getString(R.string.serial_event_1)+ resources.getString(R.string.serial_event_2)+sketch_serial_event_1;
                break;
            case "Virtual Color Mixer":
                // Three resources, sketch 1, then two closing resources, like Serial Call
                // Response.
                result = resources.getString(R.string.virtual_color_mixer_1)+resources.getString(R.string.virtual_color_mixer_2)+resources.getString(R.string.virtual_color_mixer_3)+ sketch_virtual_color_mixer_1 + resources.getString(R.string.virtual_color_mixer_4)+ resources.getString(R.string.virtual_color_mixer_5);
                break;
            case "Arrays":
                result = resources.getString(R.string.arrays_1)+resources.getString(R.string.arrays_2)+resources.getString(R.string.arrays_3)+sketch_arrays_1;
                break;
            case "For Loop Iteration":
                result = resources.getString(R.string.for_loop_iteration_1)+resources.getString(R.string.for_loop_iteration_2)+resources.getString(R.string.for_loop_iteration_3)+sketch_for_loop_iteration_1;
                break;
            case "If Statement Conditional":
                // Opens with a resource and a sketch right away instead of three lead-in texts;
                // resources 4, 5 and 6 are adjacent before the final sketch 4.
                result = resources.getString(R.string.if_statement_conditional_1)+sketch_if_statement_conditional_1+resources.getString(R.string.if_statement_conditional_2)+sketch_if_statement_conditional_2+resources.getString(R.string.if_statement_conditional_3)+sketch_if_statement_conditional_3+resources.getString(R.string.if_statement_conditional_4)+resources.getString(R.string.if_statement_conditional_5)+resources.getString(R.string.if_statement_conditional_6)+sketch_if_statement_conditional_4;
                break;
            case "Switch Case":
                result = resources.getString(R.string.switch_case_1)+resources.getString(R.string.switch_case_2)+resources.getString(R.string.switch_case_3)+sketch_switch_case_1;
                break;
            case "Switch Case 2":
                result = resources.getString(R.string.switch_case_2_1)+resources.getString(R.string.switch_case_2_2)+resources.getString(R.string.switch_case_2_3)+sketch_switch_case_2_1;
                break;
            case "While Statement Conditional":
                result = resources.getString(R.string.while_statement_conditional_1)+resources.getString(R.string.while_statement_conditional_2)+resources.getString(R.string.while_statement_conditional_3)+sketch_while_statement_conditional_1;
                break;
            case "ADXL3xx":
                // Ends with resource 6 after sketch 3, so six resources wrap three sketches.
                result = resources.getString(R.string.adxl3xx_1)+resources.getString(R.string.adxl3xx_2)+resources.getString(R.string.adxl3xx_3)+sketch_adxl3xx_1+resources.getString(R.string.adxl3xx_4)+ sketch_adxl3xx_2+resources.getString(R.string.adxl3xx_5)+sketch_adxl3xx_3+resources.getString(R.string.adxl3xx_6);
                break;
            case "Knock":
                result = resources.getString(R.string.knock_1)+resources.getString(R.string.knock_2)+resources.getString(R.string.knock_3)+sketch_knock_1;
                break;
            case "Memsic 2125":
                // Four leading text pieces and one sketch.
                result = resources.getString(R.string.memsic_2125_1)+resources.getString(R.string.memsic_2125_2)+resources.getString(R.string.memsic_2125_3)+resources.getString(R.string.memsic_2125_4)+sketch_memsic_2125_1;
                break;
            case "Ping":
                result = resources.getString(R.string.ping_1)+resources.getString(R.string.ping_2)+resources.getString(R.string.ping_3)+sketch_ping_1;
                break;
            case "Bar Graph":
                result = resources.getString(R.string.bar_graph_1)+resources.getString(R.string.bar_graph_2)+resources.getString(R.string.bar_graph_3)+sketch_bar_graph_1;
                break;
            case "Row Column Scanning":
                // Four leading text pieces and one sketch, like Memsic 2125.
                result = resources.getString(R.string.row_column_scanning_1)+resources.getString(R.string.row_column_scanning_2)+resources.getString(R.string.row_column_scanning_3)+resources.getString(R.string.row_column_scanning_4)+sketch_row_column_scanning_1;
                break;
            case "Character Analysis":
                result = resources.getString(R.string.character_analysis_1)+resources.getString(R.string.character_analysis_2)+sketch_character_analysis_1;
                break;
            case "String Addition Operator":
                // Nine resources and eight sketches; resource k and sketch k alternate up to 7,
                // then resources 8 and 9 are adjacent before sketch 8.
                result = resources.getString(R.string.string_addition_operator_1)+sketch_string_addition_operator_1+resources.getString(R.string.string_addition_operator_2)+sketch_string_addition_operator_2+resources.getString(R.string.string_addition_operator_3)+
                        sketch_string_addition_operator_3+resources.getString(R.string.string_addition_operator_4)+sketch_string_addition_operator_4+resources.getString(R.string.string_addition_operator_5)+sketch_string_addition_operator_5+resources.getString(R.string.string_addition_operator_6)+
                        sketch_string_addition_operator_6+resources.getString(R.string.string_addition_operator_7)+sketch_string_addition_operator_7+resources.getString(R.string.string_addition_operator_8)+resources.getString(R.string.string_addition_operator_9)+
                        sketch_string_addition_operator_8;
                break;
            case "String Append Operator":
                // Resource and sketch alternate twice, then resources 3 and 4 precede sketch 3.
                result = resources.getString(R.string.string_append_operator_1)+sketch_string_append_operator_1+resources.getString(R.string.string_append_operator_2)+sketch_string_append_operator_2+resources.getString(R.string.string_append_operator_3)+resources.getString(R.string.string_append_operator_4)+sketch_string_append_operator_3;
                break;
            case "String Case Changes":
                // Resource ids use string_case_change in the singular while the title reads
                // "Changes"; only this case links them.
                result = resources.getString(R.string.string_case_change_1)+resources.getString(R.string.string_case_change_2)+sketch_string_case_change_1;
                break;
            case "String Characters":
                // Same layout as String Append Operator: two alternations, then two resources
                // before the third sketch.
                result = resources.getString(R.string.string_characters_1)+sketch_string_characters_1+resources.getString(R.string.string_characters_2)+sketch_string_characters_2+resources.getString(R.string.string_characters_3)+resources.getString(R.string.string_characters_4)+sketch_string_characters_3;
                break;
            case "String Comparison Operators":
                result = resources.getString(R.string.string_comparison_operators_1)+sketch_string_comparison_operators_1+resources.getString(R.string.string_comparison_operators_2)+sketch_string_comparison_operators_2+resources.getString(R.string.string_comparison_operators_3)+resources.getString(R.string.string_comparison_operators_4)+sketch_string_comparison_operators_3;
                break;
            case "String Constructors":
                // One alternation, then resources 2 and 3 before sketch 2.
                result = resources.getString(R.string.string_constructors_1)+sketch_string_constructors_1+resources.getString(R.string.string_constructors_2)+resources.getString(R.string.string_constructors_3)+sketch_string_constructors_2;
                break;
            case "String Index Of":
                // Resource ids carry a double underscore, string_index_of__N, while the sketch
                // constants use a single one; both are referenced exactly as they stand.
                result = resources.getString(R.string.string_index_of__1)+sketch_string_index_of_1+resources.getString(R.string.string_index_of__2)+sketch_string_index_of_2+resources.getString(R.string.string_index_of__3)+sketch_string_index_of_3+resources.getString(R.string.string_index_of__4)+resources.getString(R.string.string_index_of__5)+sketch_string_index_of_4;
                break;
            case "String Length & String Length Trim":
                // Two text pieces and one sketch; the title itself contains an ampersand, which
                // the switch compares literally.
                result = resources.getString(R.string.string_length_trim_1)+resources.getString(R.string.string_length_trim_2)+sketch_string_length_trim_1;
                break;
            case "String Replace":
                // Two resources, sketch 1, then resource 3 and sketch 2.
                result = resources.getString(R.string.string_replace_1)+resources.getString(R.string.string_replace_2)+sketch_string_replace_1+resources.getString(R.string.string_replace_3)+sketch_string_replace_2;
                break;
            case "String Starts With & Ends With":
                // Two resources lead in, then each remaining resource introduces one sketch, three
                // sketches in all.
                result = resources.getString(R.string.string_starts_with_ends_with_1)+ resources.getString(R.string.string_starts_with_ends_with_2)+ sketch_string_starts_with_ends_with_1+resources.getString(R.string.string_starts_with_ends_with_3)+sketch_string_starts_with_ends_with_2+ resources.getString(R.string.string_starts_with_ends_with_4)+ sketch_string_starts_with_ends_with_3;
                break;
            case "String Substring":
                // Five resources and four sketches; resource k+1 precedes sketch k for k from 1 to
                // 4.
                result = resources.getString(R.string.string_substring_1)+resources.getString(R.string.string_substring_2)+sketch_string_substring_1+resources.getString(R.string.string_substring_3)+sketch_string_substring_2+resources.getString(R.string.string_substring_4)+sketch_string_substring_3+resources.getString(R.string.string_substring_5)+sketch_string_substring_4;
                break;
            case "String To Int":
                result = resources.getString(R.string.string_to_int_1) + resources.getString(R.string.string_to_int_2)+sketch_string_to_int_1;
                break;
            case "Keyboard Logout":
                // Three resources and one sketch, the layout shared by the keyboard and mouse
                // cases that follow.
                result = resources.getString(R.string.keyboard_logout_1) + resources.getString(R.string.keyboard_logout_2) + resources.getString(R.string.keyboard_logout_3) + sketch_keyboard_logout_1;
                break;
            case "Keyboard Message":
                result = resources.getString(R.string.keyboard_message_1) + resources.getString(R.string.keyboard_message_2) + resources.getString(R.string.keyboard_message_3) + sketch_keyboard_message_1;
                break;
            case "Keyboard Reprogram":
                result = resources.getString(R.string.keyboard_reprogram_1) + resources.getString(R.string.keyboard_reprogram_2) + resources.getString(R.string.keyboard_reprogram_3) + sketch_keyboard_reprogram_1;
                break;
            case "Keyboard Serial":
                // Two text pieces and one sketch.
                result = resources.getString(R.string.keyboard_serial_1) + resources.getString(R.string.keyboard_serial_2) + sketch_keyboard_serial_1;
                break;
            case "Keyboard Mouse Control":
                result = resources.getString(R.string.keyboard_mouse_control_1) + resources.getString(R.string.keyboard_mouse_control_2) + resources.getString(R.string.keyboard_mouse_control_3) + sketch_keyboard_mouse_control_1;
                break;
            case "Button Mouse Control":
                result = resources.getString(R.string.button_mouse_control_1) + resources.getString(R.string.button_mouse_control_2) + resources.getString(R.string.button_mouse_control_3) + sketch_button_mouse_control_1;
                break;
            case "Joystick Mouse Control":
                result = resources.getString(R.string.joystick_mouse_control_1) + resources.getString(R.string.joystick_mouse_control_2) + resources.getString(R.string.joystick_mouse_control_3) + sketch_joystick_mouse_control_1;
                break;
            case "Starterkit & Basickit":
                // The one case with no sketch part: the result is a single resource string.
                result = resources.getString(R.string.starterkit_basickit_1);
                break;
            case "Arduino ISP":
                // Uses a sketch constant with no numeric suffix, unlike the others, and only one
                // resource before it.
                result = resources.getString(R.string.arduino_isp_1) + sketch_arduino_isp;
                break;

            // Any title not listed above, including a differently cased or padded one, gets the
            // debug_text resource. It is the last branch, so the missing break has no effect.
            default:
                result = resources.getString(R.string.debug_text);

        }
        // The return compiles only because every case and the default assign result; a new case
        // that skips the assignment would fail Java's definite-assignment check.
        return result;
    }

    /**
     * Returns a new array on every call, so a caller can reorder or overwrite its copy without
     * affecting later calls. It holds 66 titles, each with a matching case in getInfoString, in
     * the same order as the switch.
     */
    public static String[] getTechArray() {
        // Index order here defines the index order of getLCTechInfoArray's result; a title added
        // here without a matching case still appears but gets the debug_text fallback.
        return new String[]{
                "Analog Read Serial"
                , "Bare Minimum"
                , "Blink"
                , "Digital Read Serial"
                , "Fade"
                , "Read Analog Voltage"
                , "Blink Without Delay"
                , "Button"
                , "Debounce"
                , "Digital Input Pullup"
                , "State Change Detection"
                , "Tone Keyboard"
                , "Tone Melody"
                , "Tone Multiple"
                , "Tone Pitch Follower"
                , "Analog In Out Serial"
                , "Analog Input"
                , "Analog Write Mega"
                , "Calibration"
                , "Fading"
                , "Smoothing"
                , "ASCII Table"
                , "Dimmer"
                , "Graph"
                , "Midi"
                , "Multi Serial Mega"
                , "Physical Pixel"
                , "Read ASCII String"
                , "Serial Call Response"
                , "Serial Call Response ASCII"
                , "Serial Event"
                , "Virtual Color Mixer"
                , "Arrays"
                , "For Loop Iteration"
                , "If Statement Conditional"
                , "Switch Case"
                , "Switch Case 2"
                , "While Statement Conditional"
                , "ADXL3xx"
                , "Knock"
                , "Memsic 2125"
                , "Ping"
                , "Bar Graph"
                , "Row Column Scanning"
                , "Character Analysis"
                , "String Addition Operator"
                , "String Append Operator"
                , "String Case Changes"
                , "String Characters"
                , "String Comparison Operators"
                , "String Constructors"
                , "String Index Of"
                , "String Length & String Length Trim"
                , "String Replace"
                , "String Starts With & Ends With"
                , "String Substring"
                , "String To Int"
                , "Keyboard Logout"
                , "Keyboard Message"
                , "Keyboard Reprogram"
                , "Keyboard Serial"
                , "Keyboard Mouse Control"
                , "Button Mouse Control"
                , "Joystick Mouse Control"
                , "Starterkit & Basickit"
                , "Arduino ISP"
        };
    }

    /**
     * Calls getInfoString once per title, so each call performs all 66 resource assemblies and log
     * writes; callers needing it repeatedly pay that cost each time. Lower-casing uses
     * String.toLowerCase() with no Locale argument, so it follows the device's default locale.
     */
    public static String[] getLCTechInfoArray(Context context) {
        String[] techArray = getTechArray();
        // Sized from the fresh title array, so result always has exactly one slot per title, 66 as
        // listed.
        String[] result = new String[techArray.length];
        // The pattern removes a '<' followed by a non-whitespace character and everything up to
        // the next '>'. Example: "<b>note</b> a < b" becomes "note a < b", because "< b" has a
        // space after '<' and no closing '>'. Lower-casing happens first, which does not change
        // which tags match.
        for (int ia = 0; ia < result.length; ia++) {
            // lower-cased info text with markup tags stripped
            result[ia] = getInfoString(techArray[ia], context).toLowerCase().replaceAll("<\\S[^>]*>","");
        }
        // Entry i is the processed text for getTechArray()[i], so the two arrays can be read side
        // by side by index.
        return result;
    }
}
