package com.RalteNex.ebay.model.bean
