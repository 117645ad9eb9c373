// What every page shares: the app's bridge (FSW_NATIVE) and its callbacks (FSW_NATIVE_CALLBACK_*).
function app() { return window.FSW_NATIVE || null; }
function call(name) {
  var bridge = app(), args = Array.prototype.slice.call(arguments, 1);
  if (!bridge || !bridge[name]) { show('out', '请在星卫士中打开此页面'); return null; }
  return bridge[name].apply(bridge, args);
}
function show(id, text) { var e = document.getElementById(id); if (e) { e.textContent = text; } }
function FSW_NATIVE_CALLBACK_ReturnLocation(lat, lng) { show('out', '当前位置：' + lat + ', ' + lng); }
function FSW_NATIVE_CALLBACK_ReturnLocationAddress(json) { show('out', '选择的地点：' + json); }
function FSW_NATIVE_CALLBACK_ReturnQRCode(text) { show('out', '扫码结果：' + text); }
function FSW_NATIVE_CALLBACK_ReturnWatchLinkType(mac, state) { show('watch', '手表 ' + mac + '：' + ['未配对', '已配对未连接', '已连接'][state]); }
function FSW_NATIVE_CALLBACK_ReturnWatchLinkBleType(name, state) { FSW_NATIVE_CALLBACK_ReturnWatchLinkType(name, state); }
function FSW_NATIVE_CALLBACK_OnAudioTrackRobbed() { show('out', '声音被其他应用占用'); }
