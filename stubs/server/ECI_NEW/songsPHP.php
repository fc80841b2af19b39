<?php
// Stand-in for the server's songsPHP.php: option ListSongs answers {"ListSongs":[...]} with the
// stored songs, one object per row, keys = the app's songs_tbl columns.
require __DIR__ . '/../lib/common.php';

if (field('option') !== 'ListSongs') { unknown_option(); return; }
$songs = [];
foreach (db()->query('SELECT * FROM songs ORDER BY song_id') as $s) {
    $s['song_id'] = (int)$s['song_id'];
    $s['favorite'] = (int)$s['favorite'];
    $s['audio'] = media_url($s['audio']);
    $s['video'] = media_url($s['video']);
    $songs[] = $s;
}
send_json(['ListSongs' => $songs]);
