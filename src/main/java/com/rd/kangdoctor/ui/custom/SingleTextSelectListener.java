package com.rd.kangdoctor.ui.custom;

/**
 * 单项文本选择事件处理器
 */
class SingleTextSelectListener implements SelectionListener {
    final SingleTextPicker picker;

    SingleTextSelectListener(SingleTextPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int id, String text) {
        // The value is the code stored under the label; a label missing from the map gives 0.
        picker.selectedText = text;
        Object value = picker.data != null ? picker.data.get(text) : null;
        picker.selectedValue = value != null ? Integer.parseInt(value.toString().trim()) : 0;
    }
}
