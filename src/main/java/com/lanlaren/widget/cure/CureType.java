package com.lanlaren.widget.cure;

/**
 * Chooses where curves are stored and whether the tone/gamma tabs appear.
 */
enum CureType {
    SWITCH,//开关模式
    SINGLE//单项独立控制模式
}
