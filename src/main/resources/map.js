function(){emit(this.name, this.time);}
