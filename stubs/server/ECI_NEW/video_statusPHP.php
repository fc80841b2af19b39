<?php
// Stand-in for the server's video_statusPHP.php: option ListVideosAndroid answers
// {"ListVideos":[...]} with the stored videos whose status is '1' (fields of VideoStatusGetSet).
require __DIR__ . '/../lib/common.php';

if (field('option') !== 'ListVideosAndroid') { unknown_option(); return; }
$list = [];
foreach (db()->query("SELECT * FROM videos WHERE status = '1' ORDER BY video_id") as $v) {
    $v = array_map('strval', $v); // VideoStatusGetSet holds every field as a String
    $v['video'] = media_url($v['video']);
    $v['thumbnail'] = media_url($v['thumbnail']);
    $list[] = $v;
}
send_json(['ListVideos' => $list]);
