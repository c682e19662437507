(function () {
    var metas = document.getElementsByTagName("meta");
    var list = [];
    for (var i = 0; i < metas.length; i++) {
        list.push({ name: metas[i].name, content: metas[i].content });
    }
    return JSON.stringify(list);
})();
