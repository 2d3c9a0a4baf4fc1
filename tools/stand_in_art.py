#!/usr/bin/env python3
"""Stand-in art: the images the code names but the tree never held get one solid shape each.

An image the code only shows becomes an XML shape; one that code decodes as a bitmap (or that the launcher
and the status bar draw) becomes a small PNG of the same shape. Image views of the added layouts that show
no image and get none from the code get a shape too, and a word (contentDescription) where they are buttons.
ClickButtons, TextViews and plain Views that the code makes buttons but gives no word get one.
Masks (xpro_ic_play2_masking_*) and xpro_shape_rectangle_trans are meant to be clear and are left alone.
Run from the project root: python3 tools/stand_in_art.py
"""
import os
import re
import struct
import zlib

RES = 'src/main/res'

# name: (shape, colour, width dp, height dp); shown only, so an XML shape
SHAPES = {
    'mipmap/ic_back': ('oval', '#FFFFFF', 24, 24),
    'mipmap/ic_back_black': ('oval', '#333333', 24, 24),
    'mipmap/ic_bitmap1': ('oval', '#B0C4DE', 40, 40),
    'mipmap/ic_bitmap2': ('rectangle', '#D8D8D8', 120, 90),
    'mipmap/ic_close_sh': ('oval', '#E53935', 32, 32),
    'mipmap/xpro_ic_achieve': ('oval', '#F5A623', 16, 16),
    'mipmap/xpro_ic_attitude1': ('oval', '#FFC107', 40, 40),
    'mipmap/xpro_ic_attitude2': ('oval', '#FF7043', 40, 40),
    'mipmap/xpro_ic_attitude3': ('oval', '#66BB6A', 40, 40),
    'mipmap/xpro_ic_attitude4': ('oval', '#42A5F5', 40, 40),
    'mipmap/xpro_ic_attitude5': ('oval', '#AB47BC', 40, 40),
    'mipmap/xpro_ic_attitude6': ('oval', '#8D6E63', 40, 40),
    'mipmap/xpro_ic_back_black_left': ('oval', '#333333', 24, 24),
    'mipmap/xpro_ic_back_white_left': ('oval', '#FFFFFF', 24, 24),
    'mipmap/xpro_ic_bitmap3': ('oval', '#C9B8E8', 40, 40),
    'mipmap/xpro_ic_closer_heart': ('oval', '#FF8FB1', 40, 40),
    'mipmap/xpro_ic_guide1': ('rectangle', '#54C6FD', 320, 520),
    'mipmap/xpro_ic_guide2': ('rectangle', '#8BE27A', 320, 520),
    'mipmap/xpro_ic_guide3': ('rectangle', '#FFB75E', 320, 520),
    'mipmap/xpro_ic_guide4': ('rectangle', '#C471ED', 320, 520),
    'mipmap/xpro_ic_guide5': ('rectangle', '#4FE3D9', 320, 520),
    'mipmap/xpro_ic_header_rgb': ('oval', '#FF5E3A', 56, 56),
    'mipmap/xpro_ic_header_white': ('oval', '#DDDDDD', 56, 56),
    'mipmap/xpro_ic_heart_off': ('oval', '#BDBDBD', 24, 24),
    'mipmap/xpro_ic_heart_on': ('oval', '#FF3B5C', 24, 24),
    'mipmap/xpro_ic_heart_red': ('oval', '#FF3B5C', 24, 24),
    'mipmap/xpro_ic_heart_trans': ('oval', '#BDBDBD', 24, 24),
    'mipmap/xpro_ic_heart_trans_black': ('oval', '#616161', 28, 28),
    'mipmap/xpro_ic_hollow_heart_30': ('oval', '#BDBDBD', 30, 30),
    'mipmap/xpro_ic_hollow_white': ('oval', '#E0E0E0', 24, 24),
    'mipmap/xpro_ic_play_sound_close': ('oval', '#9E9E9E', 32, 32),
    'mipmap/xpro_ic_play_sound_open': ('oval', '#43A047', 32, 32),
    'mipmap/xpro_ic_playv2_tips_card2': ('rectangle', '#FFE082', 280, 200),
    'mipmap/xpro_ic_playv2_tips_vote_1': ('rectangle', '#A5D6A7', 280, 200),
    'mipmap/xpro_ic_playv2_tips_vote_2': ('rectangle', '#90CAF9', 280, 200),
    'mipmap/xpro_ic_red_heart_30': ('oval', '#FF3B5C', 30, 30),
    'mipmap/xpro_ic_right_arrow_white': ('oval', '#8BC34A', 32, 32),
    'mipmap/xpro_ic_schoolinfo': ('oval', '#7E57C2', 16, 16),
    'mipmap/xpro_ic_search_gray': ('oval', '#9B9B9B', 24, 24),
    'mipmap/xpro_ic_search_white': ('oval', '#FFFFFF', 24, 24),
    'mipmap/xpro_ic_selected': ('oval', '#54C6FD', 22, 22),
    'mipmap/xpro_ic_unselected': ('oval', '#D8D8D8', 22, 22),
    'mipmap/xpro_ic_sex_man': ('oval', '#4A90E2', 16, 16),
    'mipmap/xpro_ic_sex_woman': ('oval', '#FF6FA8', 16, 16),
    'mipmap/xpro_ic_share_contact_black': ('oval', '#333333', 32, 32),
    'mipmap/xpro_ic_share_contact_white': ('oval', '#FFFFFF', 32, 32),
    'mipmap/xpro_ic_sign_edit': ('oval', '#26A69A', 16, 16),
    'mipmap/xpro_ic_story_see_b': ('oval', '#29B6F6', 28, 28),
    # for the image views below that show nothing
    'drawable/stand_in_more': ('oval', '#757575', 24, 24),
    'drawable/stand_in_close': ('oval', '#E53935', 28, 28),
    'drawable/stand_in_confirm': ('oval', '#43A047', 28, 28),
    'drawable/stand_in_send': ('oval', '#1E88E5', 28, 28),
    'drawable/stand_in_delete': ('oval', '#6D4C41', 28, 28),
    'drawable/stand_in_setting': ('oval', '#546E7A', 24, 24),
    'drawable/stand_in_error': ('oval', '#D50000', 20, 20),
    'drawable/stand_in_checked': ('oval', '#00ACC1', 20, 20),
    'drawable/stand_in_dot': ('oval', '#FF1744', 8, 8),
    'drawable/stand_in_hint': ('oval', '#FBC02D', 24, 24),
    'drawable/stand_in_tip': ('rectangle', '#FFF59D', 240, 120),
    'drawable/stand_in_hand': ('oval', '#FFA726', 24, 24),
    'drawable/stand_in_see': ('oval', '#29B6F6', 28, 28),
    'drawable/stand_in_empty': ('rectangle', '#EEEEEE', 160, 100),
    'drawable/stand_in_arrow': ('oval', '#C7C7CC', 12, 12),
    'drawable/stand_in_icon': ('oval', '#B39DDB', 24, 24),
    'drawable/stand_in_voice': ('oval', '#9CCC65', 32, 32),
}

# name: (shape, colour, width px, height px); decoded as a bitmap, or drawn by the launcher and the status bar
BITMAPS = {
    'mipmap-xxhdpi/ic_launcher_round': ('oval', '#54C6FD', 144, 144),
    'mipmap-xxhdpi/ic_push_icon': ('oval', '#54C6FD', 72, 72),
    'mipmap-xxhdpi/xpro_ic_screen_shot_logo': ('rectangle', '#54C6FD', 600, 120),
    'drawable-xxhdpi/xpro_ic_audio_cover': ('rectangle', '#7E57C2', 120, 120),
}

# image views of the added layouts that show nothing and get nothing from the code: id -> (image, word)
VIEWS = {
    'iv_menu': ('@drawable/stand_in_more', '更多'),
    'iv_more': ('@drawable/stand_in_more', '更多'),
    'iv_manager_anonymous_messsage': ('@drawable/stand_in_more', '匿名消息'),
    'iv_close': ('@drawable/stand_in_close', '关闭'),
    'iv_uv_close': ('@drawable/stand_in_close', '关闭'),
    'iv_tag_close': ('@drawable/stand_in_close', '关闭'),
    'iv_confirm': ('@drawable/stand_in_confirm', '确定'),
    'iv_done': ('@drawable/stand_in_confirm', '知道了'),
    'iv_send': ('@drawable/stand_in_send', '发送'),
    'reportSend': ('@drawable/stand_in_send', '发送'),
    'iv_send_draft': ('@drawable/stand_in_send', '发送'),
    'iv_delete_draft': ('@drawable/stand_in_delete', '删除'),
    'iv_setting': ('@drawable/stand_in_setting', '设置'),
    'iv_contact_search': ('@mipmap/xpro_ic_search_gray', '搜索'),
    'iv_error': ('@drawable/stand_in_error', '重发'),
    'iv_operation_see': ('@drawable/stand_in_see', '查看'),
    'iv_hint': ('@drawable/stand_in_hint', '提示'),
    'iv_action': ('@mipmap/xpro_ic_hollow_heart_30', '喜欢'),
    'iv_normal': ('@drawable/stand_in_voice', '原声'),
    'iv_male': ('@mipmap/xpro_ic_sex_man', '男声'),
    'iv_female': ('@mipmap/xpro_ic_sex_woman', '女声'),
    'iv_hint1': ('@drawable/stand_in_tip', None),
    'iv_hint2': ('@drawable/stand_in_tip', None),
    'iv_selected1': ('@drawable/stand_in_checked', None),
    'iv_selected2': ('@drawable/stand_in_checked', None),
    'iv_checked1': ('@drawable/stand_in_checked', None),
    'iv_checked2': ('@drawable/stand_in_checked', None),
    'iv_man_select': ('@drawable/stand_in_checked', None),
    'iv_woman_select': ('@drawable/stand_in_checked', None),
    'iv_zodiac_select': ('@drawable/stand_in_checked', None),
    'iv_count': ('@drawable/stand_in_dot', None),
    'iv_uv_like': ('@mipmap/xpro_ic_heart_red', None),
    'iv_heart_double': ('@mipmap/xpro_ic_heart_red', None),
    'iv_empty': ('@drawable/stand_in_empty', None),
    'iv_type5_1': ('@drawable/stand_in_icon', None),
    'iv_type5_2': ('@drawable/stand_in_icon', None),
    'iv_left': ('@drawable/stand_in_icon', None),
    'iv_right_arrow': ('@drawable/stand_in_arrow', None),
    'hand1': ('@drawable/stand_in_hand', None),
    'hand2': ('@drawable/stand_in_hand', None),
    'hand3': ('@drawable/stand_in_hand', None),
    'hand4': ('@drawable/stand_in_hand', None),
}

# ClickButtons of the added layouts that the code gives no text: id -> word
BUTTONS = {'cb_add': '添加', 'cb_next': '下一步', 'cb_confirm': '确定', 'commit': '提交'}

# plain Views and TextViews of the added layouts that the code makes buttons, with no word: (layout, id) -> word
WORDS = {
    ('activity_about', 'faq'): '常见问题',
    ('activity_about', 'shareQuestion'): '分享问题',
    ('activity_about', 'openQQ'): '加入QQ群',
    ('activity_about', 'feedback'): '意见反馈',
    ('activity_about', 'cb_modify_userinfo'): '修改资料',
    ('activity_about', 'setting'): '设置',
    ('activity_get_contacts', 'mClickButton'): '允许',
    ('activity_input_phone_number', 'mClickButton'): '下一步',
    ('activity_input_name', 'confirm'): '确定',
    ('activity_login_register', 'register'): '注册',
    ('activity_login_register', 'tv_login'): '登录',
    ('activity_login_register', 'protocol'): '用户协议',
    ('activity_message', 'close'): '关闭',
    ('activity_message', 'report'): '举报',
    ('activity_message', 'tipLayout'): '提示',
    ('activity_show_feed_info', 'rightMenu'): '更多',
    ('activity_select_sex', 'sexMan'): '男',
    ('activity_select_sex', 'sexWoman'): '女',
    ('dialog_chat_more', 'cancel'): '取消',
    ('dialog_chat_more', 'seeHome'): '查看主页',
    ('item_mystory', 'ly_camera_record'): '拍摄',
    ('view_camera_record', 'ly_camera_record'): '拍摄',
    ('xpro_view_guid_item', 'cb_entry'): '立即体验',
    ('activity_about', 'tv_complain'): '投诉',
    ('activity_feedback', 'tv_commit'): '提交',
    ('activity_chat', 'tv_send'): '发送',
    ('activity_group_chat', 'tv_send'): '发送',
    ('activity_contact_search', 'tv_back'): '取消',
    ('activity_invite_friends', 'tv_search'): '搜索',
    ('activity_message', 'share'): '分享',
    ('activity_story_bitmapedit', 'tv_write_word'): '写字',
    ('activity_story_bitmapedit', 'tv_input_finish'): '完成',
    ('activity_story_videoedit_preview', 'tv_write_word'): '写字',
    ('activity_story_videoedit_preview', 'tv_input_finish'): '完成',
    ('activity_story_videoedit_preview', 'tv_achieve'): '成就',
    ('activity_story_videoedit_preview_alumb', 'tv_write_word'): '写字',
    ('activity_story_videoedit_preview_alumb', 'tv_input_finish'): '完成',
    ('activity_story_videoedit_preview_alumb', 'tv_achieve'): '成就',
    ('activity_story_wordsedit', 'tv_write_word'): '写字',
    ('activity_story_wordsedit', 'tv_input_finish'): '完成',
    ('activity_video_clip', 'tv_video_clip_sure'): '确定',
    ('activity_video_clip', 'tv_video_clip_cancle'): '取消',
    ('dialog_bottom_wheel', 'tv_sure'): '确定',
    ('xpro_dialog_play_v3_item_more', 'tv_share'): '分享',
    ('xpro_dialog_play_v3_share', 'tv_send'): '发送',
    ('xpro_dialog_story_words_edit', 'tv_input_finish'): '完成',
}


def shape_xml(name, shape, colour, w, h):
    corners = '    <corners android:radius="8dp" />\n' if shape == 'rectangle' else ''
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<!-- Stand-in art for %s (tools/stand_in_art.py). -->\n'
            '<shape xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:shape="%s">\n'
            '    <solid android:color="%s" />\n%s'
            '    <size\n        android:width="%ddp"\n        android:height="%ddp" />\n'
            '</shape>\n') % (name, shape, colour, corners, w, h)


def png(shape, colour, w, h):
    r, g, b = (int(colour[i:i + 2], 16) for i in (1, 3, 5))
    rows = b''
    for y in range(h):
        row = bytearray(b'\0')
        for x in range(w):
            dx, dy = (x + 0.5) / w - 0.5, (y + 0.5) / h - 0.5
            inside = shape == 'rectangle' or dx * dx + dy * dy <= 0.25
            row += bytes((r, g, b, 255)) if inside else b'\0\0\0\0'
        rows += bytes(row)

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def with_attrs(tag, view, attrs):
    """The tag with the attributes added on their own lines right after its id."""
    indent = re.search(r'\n(\s+)android:id=', tag).group(1)
    return tag.replace(view.group(0), view.group(0) + ''.join('\n%s%s' % (indent, a) for a in attrs), 1)


def main():
    for key, (shape, colour, w, h) in SHAPES.items():
        kind, name = key.split('/')
        old = os.path.join(RES, kind + '-xxhdpi', name + '.png')
        if os.path.exists(old):
            os.remove(old)
        os.makedirs(os.path.join(RES, kind), exist_ok=True)
        with open(os.path.join(RES, kind, name + '.xml'), 'w', encoding='utf-8') as f:
            f.write(shape_xml(name, shape, colour, w, h))
    for key, (shape, colour, w, h) in BITMAPS.items():
        with open(os.path.join(RES, key + '.png'), 'wb') as f:
            f.write(png(shape, colour, w, h))
    for layout in sorted(os.listdir(os.path.join(RES, 'layout'))):
        path = os.path.join(RES, 'layout', layout)
        text = open(path, encoding='utf-8').read()

        def image(m):
            tag = m.group(0)
            view = re.search(r'android:id="@\+id/(\w+)"', tag)
            if not view or view.group(1) not in VIEWS or re.search(r'android:(src|background)=', tag):
                return tag
            src, word = VIEWS[view.group(1)]
            attrs = ['android:src="%s"' % src] + (['android:contentDescription="%s"' % word] if word else [])
            return with_attrs(tag, view, attrs)
        new = re.sub(r'<ImageView\b[^>]*>', image, text)

        def button(m):
            tag = m.group(0)
            view = re.search(r'android:id="@\+id/(\w+)"', tag)
            if not view or view.group(1) not in BUTTONS or 'cb_text' in tag:
                return tag
            return with_attrs(tag, view, ['app:cb_text="%s"' % BUTTONS[view.group(1)]])
        new = re.sub(r'<com\.prinebex\.xpro\.view\.ClickButton\b[^>]*>', button, new)
        if 'app:cb_text' in new and 'xmlns:app=' not in new:
            new = new.replace('xmlns:android="http://schemas.android.com/apk/res/android"',
                              'xmlns:android="http://schemas.android.com/apk/res/android"\n'
                              '    xmlns:app="http://schemas.android.com/apk/res-auto"', 1)

        def word(m):
            tag = m.group(0)
            view = re.search(r'android:id="@\+id/(\w+)"', tag)
            key = (layout[:-4], view.group(1) if view else None)
            if key not in WORDS or 'android:text=' in tag:
                return tag
            tag = '<TextView' + tag[len(m.group(1)):]
            return with_attrs(tag, view, ['android:padding="12dp"', 'android:text="%s"' % WORDS[key]])
        new = re.sub(r'(<View|<TextView)\b[^>]*>', word, new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)

if __name__ == '__main__':
    main()
