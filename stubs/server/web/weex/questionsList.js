// Stand-in Weex page "常见问题" (WeexPageActivity). Its native calls go through the registered modules.
var common = weex.requireModule('WeexCommonModule');
var globalEvent = weex.requireModule('globalEvent');
globalEvent.addEventListener('closeActivity', function () { common.pop(); });
module.exports = { title: '常见问题' };
module.exports.callService = function (tel) { common.call(tel); };
