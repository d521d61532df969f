// Stand-in Weex page "维护关系" (WeexPageActivity). Its native calls go through the registered modules.
var common = weex.requireModule('WeexCommonModule');
var globalEvent = weex.requireModule('globalEvent');
globalEvent.addEventListener('closeActivity', function () { common.pop(); });
module.exports = { title: '维护关系' };
