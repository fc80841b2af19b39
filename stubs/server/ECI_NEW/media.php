<?php
// Stand-in for the server's media files. Serves media.php/audio/<n>.wav (a short tone),
// media.php/thumb/<n>.png (a tiny image) and media.php/video/<n>.mp4 (a few placeholder bytes),
// but only paths that a stored song or video points at; anything else is 404. HEAD works too.
require __DIR__ . '/../lib/common.php';

$rel = 'media.php' . ($_SERVER['PATH_INFO'] ?? '');
if (!preg_match('#^media\.php/(audio|thumb|video)/(\d+)\.(wav|png|mp4)$#', $rel, $m)) { http_response_code(404); exit; }
[, $kind, $n] = $m;
$sql = ['audio' => 'SELECT 1 FROM songs WHERE audio = ?',
        'thumb' => 'SELECT 1 FROM videos WHERE thumbnail = ?',
        'video' => 'SELECT 1 FROM videos WHERE video = ?'][$kind];
$st = db()->prepare($sql);
$st->execute([$rel]);
if (!$st->fetchColumn()) { http_response_code(404); exit; }

function wav(int $n): string {           // 1.5 s mono 16-bit 8 kHz tone, pitch by n
    $rate = 8000; $len = (int)($rate * 1.5); $hz = 330 + 55 * ($n % 6);
    $pcm = '';
    for ($i = 0; $i < $len; $i++) {
        $fade = min(1, $i / 400, ($len - $i) / 400);
        $pcm .= pack('v', (int)(8000 * $fade * sin(2 * M_PI * $hz * $i / $rate)));
    }
    return 'RIFF' . pack('V', 36 + strlen($pcm)) . 'WAVEfmt ' . pack('VvvVVvv', 16, 1, 1, $rate, $rate * 2, 2, 16)
        . 'data' . pack('V', strlen($pcm)) . $pcm;
}

function png(int $n): string {           // 64x36 RGB, colour by n, with a light band
    $w = 64; $h = 36; $c = [[0x3a, 0x5f, 0x9e], [0x9e, 0x3a, 0x5f], [0x3a, 0x9e, 0x6b]][$n % 3];
    $raw = '';
    for ($y = 0; $y < $h; $y++) {
        $px = ($y > 14 && $y < 22) ? "\xee\xee\xee" : pack('C3', ...$c);
        $raw .= "\0" . str_repeat($px, $w);
    }
    $chunk = fn($t, $d) => pack('N', strlen($d)) . $t . $d . pack('N', crc32($t . $d));
    return "\x89PNG\r\n\x1a\n" . $chunk('IHDR', pack('NNCCCCC', $w, $h, 8, 2, 0, 0, 0))
        . $chunk('IDAT', gzcompress($raw)) . $chunk('IEND', '');
}

function mp4(int $n): string {           // an ftyp box and a free box: not playable, only typed
    $free = "songbook stand-in video $n";
    return pack('N', 24) . 'ftypisom' . pack('N', 512) . 'isommp41' . pack('N', 8 + strlen($free)) . 'free' . $free;
}

[$type, $body] = ['audio' => ['audio/wav', 'wav'], 'thumb' => ['image/png', 'png'], 'video' => ['video/mp4', 'mp4']][$kind];
$bytes = $body((int)$n);
header('Content-Type: ' . $type);
header('Content-Length: ' . strlen($bytes));
if ($_SERVER['REQUEST_METHOD'] !== 'HEAD') echo $bytes;
