-- Stand-in for the songbook server's content (seed data). Media paths are relative to ECI_NEW/.
INSERT INTO songs (title, text, audio, language, create_date) VALUES
 ('இயேசுவே என் துணை', 'இயேசுவே என் துணை நீரே
இரவும் பகலும் என்னைக் காப்பவரே
உம் கரம் என்னை நடத்திடுமே', 'media.php/audio/1.wav', 'Tamil', '2024-01-15 10:00:00'),
 ('நன்றி சொல்லுவேன்', 'நன்றி சொல்லுவேன் என் தேவனுக்கு
நாளெல்லாம் அவர் நாமம் பாடுவேன்', 'media.php/audio/2.wav', 'Tamil', '2024-01-16 10:00:00'),
 ('காலை விடியலில்', 'காலை விடியலில் உம்மைத் தேடுவேன்
கருணை நிறைந்த உம் முகம் காணுவேன்', 'media.php/audio/3.wav', 'Tamil', '2024-01-17 10:00:00'),
 ('அன்பின் தேவன்', 'அன்பின் தேவன் அருகில் இருக்கிறார்
அச்சம் இல்லை என் உள்ளத்தில்
அவர் சமாதானம் என்னை நிரப்பும்', 'media.php/audio/4.wav', 'Tamil', '2024-01-18 10:00:00');
INSERT INTO videos (title, video, thumbnail, like_count, status, upload_date) VALUES
 ('காலை ஜெபம்', 'media.php/video/1.mp4', 'media.php/thumb/1.png', 12, '1', '2024-02-01 08:00:00'),
 ('Evening hymn', 'media.php/video/2.mp4', 'media.php/thumb/2.png', 7, '1', '2024-02-02 08:00:00'),
 ('நன்றி பாடல்', 'media.php/video/3.mp4', 'media.php/thumb/3.png', 3, '1', '2024-02-03 08:00:00');
INSERT INTO seed_replies (prayer_request_id, title, content) VALUES
 (1, 'We are praying with you', 'Thank you for writing to us. Our prayer team has received your request.');
