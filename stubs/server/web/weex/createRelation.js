// Stand-in Weex page "建立关系" (WeexPageActivity). Its native calls go through the registered modules.
var common = weex.requireModule('WeexCommonModule');
var globalEvent = weex.requireModule('globalEvent');
globalEvent.addEventListener('closeActivity', function () { common.pop(); });
module.exports = { title: '建立关系' };
